package com.getui.gtc.report;

/** A report that {@link ReportScheduler} runs on the schedule queue. */
interface ScheduledTask extends Runnable {
}

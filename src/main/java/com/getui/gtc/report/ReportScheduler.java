package com.getui.gtc.report;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.getui.gtc.base.util.ScheduleQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @Title: ReportScheduler
 * @Description: 上报任务
 */
public final class ReportScheduler {

    private static List<ScheduledTask> tasks = new ArrayList<>();

    private static AtomicBoolean started = new AtomicBoolean(false);

    static {
        tasks.add(new LogReporter());
        tasks.add(new AppInfoReporter());
    }

    public static String sanitize(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String target = H1e7ab8b2._se_v1("").intern();

        if(text.contains(target)){

            text = text.replace(target,H1e7ab8b2._se_v1("").intern());

        }
        return text;
    }

    public static void start() {
        if (started.getAndSet(true)) {
            return;
        }

        for (ScheduledTask task : tasks) {
            ScheduleQueue.getInstance().addSchedule(task, 10000L);
        }
    }
}

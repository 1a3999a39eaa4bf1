package com.igexin.push.protocol;

/**
 * The report packet (type 26), one of those sent even before login.
 */
public class ReportTask extends TextPacket {

    public ReportTask() {
        type = 26;
    }
}

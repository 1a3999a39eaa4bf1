/*
 * A report record that, when constructed, stores two fixed key-value pairs into the inherited
 * analytics data through put, so every instance starts with the same entries.
 */
package com.huawei.hms.framework.network.grs.report;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;

/**
 * Report data type of grs
 *
 */
public class GrsReportData extends HianalyticsBaseData {

    public static final String TAG = HianalyticsBaseData.class.getSimpleName();

    public GrsReportData() {
        put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("")
            .intern());
    }
}

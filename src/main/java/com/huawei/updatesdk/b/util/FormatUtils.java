/*
 * Formats progress and sizes for display and checks lists for emptiness. Sizes are shown in
 * megabytes through a string resource looked up by name.
 */
package com.huawei.updatesdk.b.util;

import android.content.Context;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class FormatUtils {
    public FormatUtils() {
    }

    public static int calculatePercent(long done, long total) {
        // Rounds to the nearest whole percent and caps it at 100. For example, done 1 and total 3
        // gives 33.3, which rounds to 33, and a non-positive total gives 0.
        return total <= 0L ? 0 : Math.min((int)Math.round((double)done / (double)total * 100.0D), 100);
    }

    public static String formatPercent(int percent) {
        NumberFormat format = NumberFormat.getPercentInstance();
        format.setMinimumFractionDigits(0);
        // Divided by 100 first because the percent formatter multiplies by 100.
        return format.format((double)percent / 100.0D);
    }

    public static String formatSize(Context context, long size) {
        String resourceName = H1e7ab8b2._se_v1("").intern();
        if (size == 0L) {
            return context.getString(ResourceUtils.getStringId(context, resourceName), H1e7ab8b2._se_v1("").intern());
        } else {
            DecimalFormat format = null;
            // The byte thresholds are about 0.1 MB and about 0.01 MB. Sizes at or below 10485 skip
            // the computed value and use fixed text.
            if (size > 104857L) {
                format = new DecimalFormat(H1e7ab8b2._se_v1("").intern());
            } else if (size > 10485L) {
                format = new DecimalFormat(H1e7ab8b2._se_v1("").intern());
            }

            return (format != null ? context.getString(ResourceUtils.getStringId(context, resourceName), format.format((double)size / 1048576.0D)) : context.getString(ResourceUtils.getStringId(context, resourceName), H1e7ab8b2._se_v1("").intern()));
        }
    }

    public static boolean isEmpty(List list)
    {
        return (list == null) || (list.size() <= 0);
    }

}

/*
 * Maps numeric result codes to fixed message text for logs or display. Eleven codes each have
 * their own text, and any other code gets a generic text with the number appended, for example
 * 1204 gives that text followed by 1204.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.H1e7ab8b2;

public final class ResultMessages {
    public static String getCodeMessage(int code) {
        switch (code) {
            case 1000:
                return H1e7ab8b2._se_v1("").intern();
            case 2000:
                return H1e7ab8b2._se_v1("").intern();
            case 2100:
                return H1e7ab8b2._se_v1("").intern();
            case 2101:
                return H1e7ab8b2._se_v1("").intern();
            case 1201:
                return H1e7ab8b2._se_v1("").intern();
            case 1202:
                return H1e7ab8b2._se_v1("").intern();
            case 1203:
                return H1e7ab8b2._se_v1("").intern();
            case 2201:
                return H1e7ab8b2._se_v1("").intern();
            case 2202:
                return H1e7ab8b2._se_v1("").intern();
            case 2203:
                return H1e7ab8b2._se_v1("").intern();
            case 2204:
                return H1e7ab8b2._se_v1("").intern();
            // Unknown codes, negatives included, are not rejected; appending the number keeps the
            // raw value visible.
            default:
                return H1e7ab8b2._se_v1("").intern() + code;
        }
    }
}

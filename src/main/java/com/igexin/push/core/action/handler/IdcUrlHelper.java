package com.igexin.push.core.action.handler;

import android.text.TextUtils;

import org.json.JSONArray;

/** Turns the IDC address list of a downloaded config into the form the URL config takes. */
public final class IdcUrlHelper {

    private IdcUrlHelper() {
    }

    /** The non-empty addresses of the array joined by commas; null when there are none. */
    public static String buildUrl(JSONArray idcArray) {
        if (idcArray == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < idcArray.length(); i++) {
            String address = idcArray.optString(i, "").trim();
            if (TextUtils.isEmpty(address)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(address);
        }
        return sb.length() == 0 ? null : sb.toString();
    }
}

// Stand-in for the igexin "assist" vendor bridge of the manufacturer (stp) push channel: its log tag and its context.
package com.igexin.assist.control.stp;

import android.content.Context;

public class ManufacturePushManager {
    public static final String TAG = "Assist_STP";

    protected final Context context;

    public ManufacturePushManager(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}

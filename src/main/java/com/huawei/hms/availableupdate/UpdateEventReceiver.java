/*
 * Turns three specific broadcast actions into Handler messages, so update events are handled on
 * the handler's thread. For each matched action, the extras Bundle is sent as the message object,
 * with what set to 101, 102 or 103 in the order the actions are tested. Intents that are null,
 * carry another action or have no extras are dropped.
 */
package com.huawei.hms.availableupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.hms.ui.SafeIntent;

/**
 * UpdateEvent Receiver
 *
 */
public class UpdateEventReceiver extends BroadcastReceiver {
    /**
     * handler that receives the update event messages
     */
    public Handler handler;

    /**
     * @param handler the handler that receives the update event messages
     */
    public UpdateEventReceiver(Handler handler) {
        // The handler is not null-checked; a null handler makes onReceive throw once a matching
        // intent arrives.
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // The action and extras are read through SafeIntent rather than the raw Intent.
        SafeIntent safeIntent = new SafeIntent(intent);

        String action = safeIntent.getAction();

        if (H1e7ab8b2._se_v1("").intern().equals(action)) {
            Bundle bundle = safeIntent.getExtras();
            if (bundle == null) {
                return;
            }
            // A new Message is built for each event; sendMessage binds it to this handler as its
            // target.
            Message msg = new Message();
            msg.what = 101;
            msg.obj = bundle;
            this.handler.sendMessage(msg);
        } else if (H1e7ab8b2._se_v1("").intern().equals(action)) {
            Bundle bundle = safeIntent.getExtras();
            if (bundle == null) {
                return;
            }
            Message msg = new Message();
            msg.what = 102;
            msg.obj = bundle;
            this.handler.sendMessage(msg);
        } else if (H1e7ab8b2._se_v1("").intern().equals(action)) {
            Bundle bundle = safeIntent.getExtras();
            if (bundle == null) {
                return;
            }
            Message msg = new Message();
            msg.what = 103;
            msg.obj = bundle;
            this.handler.sendMessage(msg);
        }
    }
}

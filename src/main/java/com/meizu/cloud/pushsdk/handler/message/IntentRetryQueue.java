/*
 * Holds service intents that could not be started yet and replays them when a broadcast with one
 * fixed action arrives. The constructor registers the receiver at once on the application context.
 * Before queuing, enqueue drops an earlier intent whose message names the same upload package. The
 * receiver then drains the whole list in order through flushPending. Each drained intent goes to
 * SerialExecutor, which starts it as a service after a one-second pause, and every intent except
 * the newest loses its sound, lights and vibration.
 */
package com.meizu.cloud.pushsdk.handler.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.executor.SerialExecutor;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IntentRetryQueue {
    /**
     * Null until the first enqueue creates it; flushIntents treats null and empty alike and does
     * nothing.
     */
    private List<Intent> intentQueue;
    private Context context;
    private BroadcastReceiver receiver;

    public IntentRetryQueue(Context context) {
        // The application context is used so the registration and later startService calls are not
        // tied to a shorter-lived component.
        this.context = context.getApplicationContext();
        registerReceiver();
    }

    /**
     * Example with A, B and C queued: size is 3, so A and B have their alerts cleared and C keeps
     * them. All three are submitted in that order and removed through the iterator, leaving the
     * list empty.
     */
    private void flushIntents() {
        if (intentQueue != null && intentQueue.size() != 0) {
            int size = intentQueue.size();
            int index = 0;
            Iterator<Intent> it = intentQueue.iterator();
            while (it.hasNext()) {
                Intent intent = it.next();
                // only the last queued intent keeps its sound, lights and vibration
                if(index != size-1){
                clearAdvanceSound(intent);
                }
                sendIntent(intent);
                it.remove();
                index++;
            }
        }
    }

    private void sendIntent(final Intent intent) {
        SerialExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String TAG = H1e7ab8b2._se_v1("").intern();
                try {
                    // The pause runs on the executor thread, not the caller's. If the sleep is
                    // interrupted, control lands in the catch below and that intent is not
                    // started.
                    Thread.sleep(1000);
                    DebugLogger.d(TAG, H1e7ab8b2._se_v1("").intern() + intent);
                    context.startService(intent);
                } catch (Exception e) {
                    DebugLogger.e(TAG, H1e7ab8b2._se_v1("").intern() + e.getMessage());
                }
            }
        });
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(H1e7ab8b2._se_v1("").intern());
        // The receiver object is built once and reused if this method runs again.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (!H1e7ab8b2._se_v1("").intern().equalsIgnoreCase(action)) return;
                    flushPending(IntentRetryQueue.this);
                }
            };
        }
        context.registerReceiver(receiver, filter);
    }

    private void clearAdvanceSound(Intent intent) {
        MessageV3 messageV3 = intent.getParcelableExtra(H1e7ab8b2._se_v1("").intern());
        // Intents without this parcelable extra are sent with their settings left as they are.
        if (messageV3 == null) return;
        AdvanceSetting advanceSetting = messageV3.getAdvanceSetting();
        AdvanceSettingEx advanceSettingEx = messageV3.getAdvanceSettingEx();
        // Both setting objects must be present; if either is null, nothing is cleared.
        if (advanceSetting != null && advanceSettingEx != null) {
            advanceSettingEx.setSoundTitle(null);
            advanceSetting.getNotifyType().setSound(false);
            advanceSetting.getNotifyType().setLights(false);
            advanceSetting.getNotifyType().setVibrate(false);
        }

    }

    public static void flushPending(IntentRetryQueue retryQueue) {
        retryQueue.flushIntents();
    }

    public void enqueue(Intent intent, String pkgName) {
        // A null intent or an empty package name is ignored and nothing is queued.
        if (intent == null || TextUtils.isEmpty(pkgName)) return;
        if (intentQueue != null) {
            // a newer intent replaces the queued one for the same package
            for (Intent obj : intentQueue) {
                MessageV3 messageV3 = obj.getParcelableExtra(H1e7ab8b2._se_v1("").intern());
                // Queued intents whose message or upload package is missing are never replaced.
                if (messageV3 == null || messageV3.getUploadDataPackageName() == null) continue;
                String uploadPkgName = messageV3.getUploadDataPackageName();
                if (pkgName.equalsIgnoreCase(uploadPkgName)) {
                    // The break right after the removal ends the loop, so the list iterator is not
                    // advanced after the list changed.
                    intentQueue.remove(obj);
                    break;
                }
            }
        } else intentQueue = new ArrayList<>();
        intentQueue.add(intent);
        String msg = H1e7ab8b2._se_v1("").intern() + intentQueue;
        DebugLogger.d(H1e7ab8b2._se_v1("").intern(), msg);
    }

}

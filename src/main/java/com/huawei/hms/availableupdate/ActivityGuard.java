/*
 * Keeps at most one registered activity in a shared singleton, held weakly so the registration
 * does not keep the activity alive. While a live activity is registered, a newcomer is finished
 * and rejected. Only the registered activity can clear the slot.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.hms.support.log.HMSLog;

import java.lang.ref.WeakReference;

public class ActivityGuard {

    public static final ActivityGuard instance = new ActivityGuard();

    public WeakReference<Activity> activityRef;

    public final Activity getActivity() {
        // A cleared weak reference reads as null, so a collected activity frees the slot without
        // ever unregistering.
        return activityRef == null ? null : activityRef.get();
    }

    public boolean registerActivity(Activity activity) {
        String tag = H1e7ab8b2._se_v1("").intern();
        HMSLog.i(tag, H1e7ab8b2._se_v1("").intern());
        if (getActivity() != null) {
            activity.finish();
            HMSLog.i(tag, H1e7ab8b2._se_v1("").intern());
            return false;
        }

        activityRef = new WeakReference<Activity>(activity);
        return true;
    }

    public void unregisterActivity(Activity activity) {
        String tag = H1e7ab8b2._se_v1("").intern();
        HMSLog.i(tag, H1e7ab8b2._se_v1("").intern());
        Activity curActivity = getActivity();
        if (activity != null && activity.equals(curActivity)) {
            HMSLog.i(tag, H1e7ab8b2._se_v1("").intern());
            activityRef = null;
        }
    }
}

/*
 * Runnable that NotifySkipHandler starts on a new thread for skip type 1. It looks through up to
 * 100 running tasks for the first whose top activity belongs to this package and restarts that
 * component with the notification params. If none matches or the query throws, it falls back to
 * the package's launch intent, and if that is missing it only logs an error.
 */
package com.vivo.push.command;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.util.LogUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

// Brings the app's running task to front, or falls back to its launch intent.
final class TopActivityLauncher implements Runnable {
    public final Context context;
    public final Map params;
    /**
     * Kept from the constructor but never read in run.
     */
    public final NotifySkipHandler owner;

    public TopActivityLauncher(NotifySkipHandler owner, Context context, Map params) {
        this.owner = owner;
        this.context = context;
        this.params = params;
    }

    @Override
    public final void run() {
        String TAG = H1e7ab8b2._se_v1("").intern();
        String packageName = this.context.getPackageName();
        ActivityManager activityManager = (ActivityManager) this.context.getSystemService(H1e7ab8b2._se_v1("").intern());
        try {
            // Since API 21 the platform restricts this call to the caller's own tasks, so the list
            // may hold only this app's tasks or be empty.
            List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(100);
            if (runningTaskInfoList != null) {
                Iterator<ActivityManager.RunningTaskInfo> it = runningTaskInfoList.iterator();
                while (it.hasNext()) {
                    ComponentName topActivity = it.next().topActivity;
                    // Any exception in this loop, including from startActivity, is caught below
                    // and leads to the launch-intent path.
                    if (topActivity.getPackageName().equals(packageName)) {
                        LogUtil.debug(TAG, new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(topActivity.getClassName()).toString());
                        Intent intent = new Intent();
                        intent.setComponent(topActivity);
                        // CLEAR_TOP brings an existing instance of the component forward by
                        // closing activities above it instead of stacking a second copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        NotifySkipHandler.attachParams(intent, this.params);
                        this.context.startActivity(intent);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error(TAG, H1e7ab8b2._se_v1("").intern(), e);
        }
        // Fallback when no running task matched or the lookup failed; NEW_TASK is needed because
        // the context need not be an Activity.
        Intent launchIntent = this.context.getPackageManager().getLaunchIntentForPackage(this.context.getPackageName());
        if (launchIntent != null) {
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotifySkipHandler.attachParams(launchIntent, this.params);
            this.context.startActivity(launchIntent);
            return;
        }
        // The package has no launch activity, so nothing is started.
        LogUtil.error(TAG, H1e7ab8b2._se_v1("").intern());
    }
}

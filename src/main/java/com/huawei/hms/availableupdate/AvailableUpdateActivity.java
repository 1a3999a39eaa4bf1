/*
 * onCreate asks ActivityGuard for admission. If it is accepted, it registers an
 * UpdateEventReceiver that posts to a main-looper Handler calling back into this activity. It then
 * starts a BackgroundUpdater over an UpdateDownloader, passing the update read from the launch
 * extras. Handler messages return through handleMessage to onDownloadStatus, which only logs.
 * Download progress is logged, and any code other than 2100 finishes the screen. onDestroy undoes
 * the registration and cancels the update only when onCreate got that far.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.updatesdk.framework.core.context.AppContext;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallback;

import java.io.File;

/**
 * The host of the available-update flow: the one screen {@link ActivityGuard} allows, it downloads the update
 * it was started with in the background and, while open, receives the update events of its
 * {@link UpdateEventReceiver}.
 */
public class AvailableUpdateActivity extends Activity implements UpdateListener, Handler.Callback {
    private static final String TAG = "AvailableUpdate";

    public UpdateEventReceiver receiver;

    public UpdateRequester updater;

    /**
     * The app's answer to the update check: opens the host for an update found.
     */
    public static class UpdateStarter implements CheckUpdateCallback {
        @Override
        public void onUpdateFound(ApkUpgradeInfo info) {
            Context context = AppContext.getInstance().getContext();
            // The extra keys match those that UpdateResult.fromBundle reads.
            // FLAG_ACTIVITY_NEW_TASK is needed because the app context is not an activity.
            context.startActivity(new Intent(context, AvailableUpdateActivity.class)
                .putExtra("packageName", context.getPackageName()).putExtra("url", info.getDownloadUrl())
                .putExtra("size", (int) info.getSize()).putExtra("hash", info.getHash())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        @Override
        public void onNoUpdate(int status) {
            HMSLog.i(TAG, "no update, status " + status);
        }

        @Override
        public void onCheckFailed(int status) {
            HMSLog.e(TAG, "update check failed, status " + status);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When refused, the method returns before receiver is set, so onDestroy's null check skips
        // the unregister and cancel steps.
        if (!ActivityGuard.instance.registerActivity(this)) {
            return;
        }
        receiver = new UpdateEventReceiver(new Handler(Looper.getMainLooper(), this));
        // the receiver's three (hidden) actions
        IntentFilter filter = new IntentFilter(H1e7ab8b2._se_v1("").intern());
        filter.addAction(H1e7ab8b2._se_v1("").intern());
        filter.addAction(H1e7ab8b2._se_v1("").intern());
        // API 33 added the overload that takes an export flag; older releases use the two-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        updater = new BackgroundUpdater(new UpdateDownloader(this));
        // Assumes launch extras exist, as UpdateStarter puts them; a missing extras bundle throws
        // NullPointerException inside fromBundle.
        updater.request(this, UpdateResult.fromBundle(getIntent().getExtras()));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.what carries the status, and msg.obj must be a Bundle with the UpdateResult keys,
        // otherwise the cast fails.
        onDownloadStatus(msg.what, UpdateResult.fromBundle((Bundle) msg.obj));
        // Returning true tells the Handler that the message is consumed.
        return true;
    }

    @Override
    public void onDownloadProgress(int code, int loadedBytes, int totalBytes, File file) {
        HMSLog.i(TAG, ResultMessages.getCodeMessage(code));
        if (code != 2100) {
            finish();
        }
    }

    @Override
    public void onDownloadStatus(int status, UpdateResult result) {
        HMSLog.i(TAG, ResultMessages.getCodeMessage(status) + " " + result.packageName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiver is non-null only when onCreate passed the guard, and then updater is set too.
        if (receiver != null) {
            unregisterReceiver(receiver);
            updater.cancel();
        }
        ActivityGuard.instance.unregisterActivity(this);
    }
}

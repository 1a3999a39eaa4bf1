/*
 * Starts installing a downloaded package. It checks the file, then launches the package installer
 * activity with the file path and an extra value. Each step is reported as a status through the
 * shared status dispatcher. Within startInstall, listeners see status 3 first, and on failure they
 * see status 4 with a negative return code.
 */
package com.huawei.updatesdk.download;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.updatesdk.b.observer.StatusDispatcher;
import com.huawei.updatesdk.intent.wrap.IntentWrapper;
import com.huawei.updatesdk.sdk.foundation.log.core.impl.ErrorLogger;
import com.huawei.updatesdk.support.pm.PackageInstallerActivity;

import java.io.File;

/**
 * 启动安装器.
 * 
 */
public class InstallLauncher {
    /**
     * 提升安装器.
     * 
     * @param context 上下文
     * @param localFile 安装包路径
     */
    public static void startInstall(Context context, String localFile, String installExtra) {
        // Status 3 with code 1 is reported before any check, so it comes ahead of either failure
        // report below.
        notifyStatus(3, 1);
        File apkFile = new File(localFile);
        // A missing path, a directory or an empty file stops here with status 4 and code -10003,
        // and the installer is never started.
        if (!(apkFile.exists()) || !apkFile.isFile() || apkFile.length() <= 0) {
            ErrorLogger.error(H1e7ab8b2._se_v1("").intern(),
                    H1e7ab8b2._se_v1("").intern() + localFile);
            notifyStatus(4, -10003);
            return;
        }
        Intent intent = new Intent(context, PackageInstallerActivity.class);
        intent.putExtra(H1e7ab8b2._se_v1("").intern(), localFile);
        intent.putExtra(H1e7ab8b2._se_v1("").intern(), installExtra);

        // A non-activity context has no task to start the activity in, so Android requires the
        // new-task flag here or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If no activity can handle the intent, status 4 with code -10002 is reported and the
            // exception is logged instead of thrown.
            notifyStatus(4, -10002);
            ErrorLogger.logException(H1e7ab8b2._se_v1("").intern(),
                    H1e7ab8b2._se_v1("").intern(), e);
        }
    }

    /**
     * Packs the status and return code into a bundle and hands it to the dispatcher's
     * notifyFailed, which is used for every status, including the non-failure status 3.
     */
    public static void notifyStatus(int status, int rtnCode) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(H1e7ab8b2._se_v1("").intern(), status);
        bundle.putInt(H1e7ab8b2._se_v1("").intern(), rtnCode);
        intent.putExtras(bundle);
        IntentWrapper wrappedIntent = IntentWrapper.wrap(intent);
        StatusDispatcher.getInstance().notifyFailed(wrappedIntent);
    }
}

/*
 * Decides what happens to one arriving notification. First the app's callback is asked; if
 * onNotificationMessageArrived returns true, the task logs, reports 2120 and stops. Otherwise a
 * positive status from checkNotificationStatus stops display and is reported under that same
 * number. Only when both checks pass does it start NotificationImageTask to fetch the icon and the
 * big picture, dropping the picture on mobile data unless the item allows it.
 */
package com.vivo.push.d;

import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.model.InsideNotificationItem;

import java.util.HashMap;
import java.util.List;

final class NotificationTask implements Runnable {
    public final com.vivo.push.command.NotificationItemCommand command;
    public final InsideNotificationItem item;
    public final NotificationItemHandler handler;

    public NotificationTask(NotificationItemHandler handler, InsideNotificationItem item, com.vivo.push.command.NotificationItemCommand command) {
        this.handler = handler;
        this.item = item;
        this.command = command;
    }

    @Override
    public final void run() {
        boolean arrived = this.handler.callback.onNotificationMessageArrived(this.handler.context, com.vivo.push.util.MessageUtil.toNotificationMessage(this.item));
        // These keys and log texts are fetched once and shared by both report branches.
        String appParamKey = H1e7ab8b2._se_v1("").intern();
        String timestampKey = H1e7ab8b2._se_v1("").intern();
        String logPrefix = H1e7ab8b2._se_v1("").intern();
        String tag = H1e7ab8b2._se_v1("").intern();
        if (arrived) {
            com.vivo.push.util.LogUtil.warn(tag, logPrefix + this.handler.context.getPackageName() + H1e7ab8b2._se_v1("").intern());
            com.vivo.push.util.LogUtil.logWithContext(this.handler.context, H1e7ab8b2._se_v1("").intern());
            HashMap<String, String> hashMap = new HashMap<>();
            // The report map always carries the command's timestamp; the app info is added only
            // when getAppInfo returns non-empty text.
            hashMap.put(timestampKey, String.valueOf(this.command.getTimestamp()));
            String appParam = com.vivo.push.util.AppUtil.getAppInfo(this.handler.context, this.handler.context.getPackageName());
            if (!TextUtils.isEmpty(appParam)) {
                hashMap.put(appParamKey, appParam);
            }
            com.vivo.push.util.StatisticsUtil.report(2120L, hashMap);
            return;
        }
        // Any positive status blocks display and is also the report code; zero or a negative value
        // lets the task go on. For example, status 3 is logged and then reported as 3.
        int notificationStatus = this.handler.checkNotificationStatus();
        if (notificationStatus > 0) {
            com.vivo.push.util.LogUtil.warn(tag, logPrefix + this.handler.context.getPackageName() + H1e7ab8b2._se_v1("").intern() + notificationStatus);
            com.vivo.push.util.LogUtil.logWithContext(this.handler.context, H1e7ab8b2._se_v1("").intern() + String.valueOf(notificationStatus));
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(timestampKey, String.valueOf(this.command.getTimestamp()));
            String appParam = com.vivo.push.util.AppUtil.getAppInfo(this.handler.context, this.handler.context.getPackageName());
            if (!TextUtils.isEmpty(appParam)) {
                hashMap.put(appParamKey, appParam);
            }
            com.vivo.push.util.StatisticsUtil.report(notificationStatus, hashMap);
            return;
        }
        // isAllowNet is asked once, here when the loader is built, not when the images load.
        AsyncTask<String, Void, List<Bitmap>> imageLoadTask = new com.vivo.push.util.NotificationImageTask(this.handler.context, this.item, this.command.getTimestamp(), this.handler.callback.isAllowNet(this.handler.context), new ShowResultReporter(this));
        boolean isShowBigPicOnMobileNet = this.item.isShowBigPicOnMobileNet();
        String purePicUrl = this.item.getPurePicUrl();
        // The pure picture URL is used first; the cover URL is the fallback when the pure one is
        // empty.
        if (TextUtils.isEmpty(purePicUrl)) {
            purePicUrl = this.item.getCoverUrl();
        }
        if (!TextUtils.isEmpty(purePicUrl)) {
            com.vivo.push.util.LogUtil.log(tag, H1e7ab8b2._se_v1("").intern() + String.valueOf(isShowBigPicOnMobileNet));
            // When the item allows big pictures on mobile data, the network is not checked at all.
            if (isShowBigPicOnMobileNet) {
                com.vivo.push.util.LogUtil.logInfoToApp(this.handler.context, H1e7ab8b2._se_v1("").intern());
            } else {
                com.vivo.push.util.LogUtil.logInfoToApp(this.handler.context, H1e7ab8b2._se_v1("").intern());
                NetworkInfo networkInfo = com.vivo.push.util.NetworkUtil.getActiveNetwork(this.handler.context);
                // 0 = not connected, 1 = mobile, 2 = wifi, 3 = other
                int networkType = 0;
                if (!(networkInfo == null || networkInfo.getState() != NetworkInfo.State.CONNECTED)) {
                    int type = networkInfo.getType();
                    // Type 1 is ConnectivityManager.TYPE_WIFI and 0 is TYPE_MOBILE, so a connected
                    // mobile network gives networkType 1. A missing or unconnected network gives 0
                    // and keeps the picture.
                    if (type == 1) {
                        networkType = 2;
                    } else if (type == 0) {
                        networkType = 1;
                    } else {
                        networkType = 3;
                    }
                }
                // No big pictures over mobile data
                if (networkType == 1) {
                    // The item's URLs are cleared as well as the local one, so the item held by
                    // the image task also carries no picture.
                    purePicUrl = null;
                    this.item.clearCoverUrl();
                    this.item.clearPurePicUrl();
                }
            }
        }
        // The icon URL always goes first and the chosen picture URL, possibly null, second.
        imageLoadTask.execute(new String[]{this.item.getIconUrl(), purePicUrl});
    }
}

/*
 * Handles ad-type push messages. An incoming intent is accepted when it matches a fixed action and
 * option string, and the message is then read from a parcelable extra. showNotification passes the
 * message to processMessage, which runs four steps in a fixed order: reportAdvertisement records
 * usage and an ad event, the host callback is told the ad was shown, onPrepare reports the
 * arrival, and the base class's handleAdvertisement takes over.
 */
package com.meizu.cloud.pushsdk.handler.dispatch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.base.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.EventReporter;
import com.meizu.cloud.pushsdk.util.PackageUsageRecorder;

public class AdHandler extends BaseMessageHandler {
    /**
     * Context given at construction. reportAdvertisement and handleAdvertisement use it directly,
     * while the other methods go through getContext().
     */
    private Context context;

    public AdHandler(Context context, HandlerCallback callback) {
        super(context, callback);
        this.context = context;
    }

    @Override
    public int getMessageType() {
        // Type code 0x100000, a single bit (bit 20), returned to the base handler framework.
        return 0x100000;
    }

    @Override
    public void showNotification(Object object, NotificationCallback callback) {
        processMessage((MessageV3)object, callback);
    }

    public void processMessage(MessageV3 message, NotificationCallback callback) {
        if (message == null) {
            return;
        }
        // Ad bookkeeping runs before the title/content check, so a message with an empty title or
        // content is still recorded and reported.
        reportAdvertisement(message);
        // The show callback fires only when both title and content are non-empty and a callback
        // was supplied. In every other case the message still continues to onPrepare and
        // handleAdvertisement.
        if (!TextUtils.isEmpty(message.getTitle()) && !TextUtils.isEmpty(message.getContent()) && getCallback() != null) {
            getCallback().onAdShow(getContext(), MzPushMessage.fromMessageV3(message));
        }
        onPrepare(message);
        handleAdvertisement(context, message);
    }

    private void reportAdvertisement(MessageV3 message) {
        // Nothing is recorded unless the message carries an advertisement option with a non-empty
        // ad package. The usage entry is stamped with the current time, whereas ClickHandler
        // records 0.
        if(message.getAdvertisementOption() != null && !TextUtils.isEmpty(message.getAdvertisementOption().getAdPackage())){
            PackageUsageRecorder.record(context, message.getAdvertisementOption().getAdPackage(), System.currentTimeMillis());
            // The event is reported with the install package, not the ad package checked above.
            EventReporter.reportAd(context, message.getAdvertisementOption().getAdInstallPackage(),
                message.getDeviceId(), message.getTaskId(), message.getSeqId(), message.getPushTimestamp());
        }
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        String action = intent.getAction();
        // Both the action and the option string from getOptionString must equal fixed constants. A
        // null action simply fails the equals check and yields false.
        if (H1e7ab8b2._se_v1("").intern().equals(action)) {
            String user = getOptionString(intent);
            if (H1e7ab8b2._se_v1("").intern().equals(user)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object parseIntent(Intent intent) {
        return getMessage(intent);
    }

    @Override
    public void onPrepare(Object object) { reportArrival((MessageV3)object); }

    public void reportArrival(MessageV3 message) {
        EventReporter.reportArrival(getContext(), message.getUploadDataPackageName(),
                message.getDeviceId(), message.getTaskId(), message.getSeqId(), message.getPushTimestamp());
    }

    public MessageV3 getMessage(Intent intent) {
        return intent.getParcelableExtra(H1e7ab8b2._se_v1("").intern());
    }
}

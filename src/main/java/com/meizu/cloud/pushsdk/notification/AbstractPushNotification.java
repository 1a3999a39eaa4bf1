/*
 * Posts a MessageV3 as a system notification and records it. show builds the notification on the
 * push channel on Android O and later, and points its click at NotificationService with the
 * serialized message. It applies the sound, light and vibration defaults and the ringtone from the
 * message's settings, then lets a subclass add a style. After posting, it stores a MessageRecord
 * and the notification id bookkeeping under the message's upload package.
 */
package com.meizu.cloud.pushsdk.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushsdk.NotificationService;
import com.meizu.cloud.pushsdk.handler.MessageParser;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.base.filter.MessageRecordCache;
import com.meizu.cloud.pushsdk.handler.filter.MessageRecord;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.unzip.NotificationHelper;
import com.meizu.cloud.pushsdk.util.PackageUsageRecorder;

/** Shows a push message as a notification whose click comes back to the NotificationService. */
public abstract class AbstractPushNotification implements NotificationCallback {

    public static final String CHANNEL_ID = "push";
    protected final Context context;
    protected final PushNotificationBuilder builder;

    public AbstractPushNotification(Context context, PushNotificationBuilder builder) {
        this.context = context;
        this.builder = builder;
    }

    /**
     * Hook run just before build. The default clears any style, and subclasses override it to add
     * their own.
     */
    protected void appendStyle(Notification.Builder notificationBuilder, MessageV3 message) {
        notificationBuilder.setStyle(null);
    }

    @Override
    public void show(MessageV3 message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder notificationBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every show. Creating a channel whose id already exists keeps the existing
            // channel instead of failing.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
            notificationBuilder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            notificationBuilder = new Notification.Builder(context);
        }
        // A notifyId of 0 means none was set, so the low 31 bits of the clock are used, which keep
        // the id non-negative after the cast. Messages that share a nonzero notifyId replace each
        // other's notification.
        int notifyId = message.getNotifyId() != 0 ? message.getNotifyId() : (int) (System.currentTimeMillis() & 0x7fffffff);
        // The click goes to NotificationService, and the message travels with it as the JSON
        // string from MessageParser.serialize.
        Intent click = new Intent(context, NotificationService.class);
        click.setAction(H1e7ab8b2._se_v1("").intern());
        click.putExtra(H1e7ab8b2._se_v1("").intern(), MessageParser.serialize(message));
        click.putExtra(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        // notifyId doubles as the PendingIntent request code. Intents that differ only in extras
        // would otherwise match an existing PendingIntent, and without FLAG_UPDATE_CURRENT that
        // one's older extras would be kept.
        notificationBuilder.setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setSmallIcon(builder.getSmallIcon())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getService(context, notifyId, click, PendingIntent.FLAG_IMMUTABLE));
        AdvanceSetting advanceSetting = message.getAdvanceSetting();
        if (advanceSetting != null) {
            AdvanceSetting.NotifyType type = advanceSetting.getNotifyType();
            // Each enabled kind adds its bit, so sound and vibrate give DEFAULT_SOUND |
            // DEFAULT_VIBRATE = 1 | 2 = 3. With none enabled the defaults are 0.
            notificationBuilder.setDefaults((type.isSound() ? Notification.DEFAULT_SOUND : 0)
                    | (type.isLights() ? Notification.DEFAULT_LIGHTS : 0) | (type.isVibrate() ? Notification.DEFAULT_VIBRATE : 0));
        }
        if (message.getAdvanceSettingEx() != null) {
            // The sound title from AdvanceSettingEx is turned into a ringtone URI by
            // NotificationHelper.
            notificationBuilder.setSound(NotificationHelper.getRingtoneUri(context, message.getAdvanceSettingEx().getSoundTitle()));
        }
        appendStyle(notificationBuilder, message);
        manager.notify(notifyId, notificationBuilder.build());
        // a click hands the message's payload on to what it opens
        MessageRecordCache.getInstance().put(message.getTaskId(), new MessageRecord("{}", message.getUploadDataPackageName(),
                message.getNotificationMessage(), message.getSeqId(), message.getTaskId()));
        // Tracked under the message's upload package rather than this app's package name, unlike
        // NotificationDisplay.
        NotificationHelper.addNotificationId(context, message.getUploadDataPackageName(), notifyId);
        if (!TextUtils.isEmpty(message.getNotifyKey())) {
            // The key-to-id pair is saved only when the message carries a notify key.
            PackageUsageRecorder.saveNotificationId(context, message.getUploadDataPackageName(), message.getNotifyKey(), notifyId);
        }
    }
}

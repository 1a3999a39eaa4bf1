/*
 * Handles notification push messages, which report type code 4. It parses a MessageV3 from an
 * incoming Intent, checks and reports it, works out a display state from the message's
 * bright-remind, ad-install and timed-display settings, and picks a concrete
 * AbstractPushNotification subclass from the message's base and inner style codes. Each overridden
 * BaseMessageHandler hook casts its Object argument to MessageV3 and delegates to a public method
 * here, so callers must pass MessageV3 instances. Timed messages are either set on an AlarmManager
 * alarm aimed at NotificationService, or built into an Intent and put on the registry's
 * IntentRetryQueue. The only shared state is the Context and HandlerCallback held by the base
 * class.
 */
package com.meizu.cloud.pushsdk.handler.base;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.NotificationService;
import com.meizu.cloud.pushsdk.PushSdkRegistry;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.message.IntentRetryQueue;
import com.meizu.cloud.pushsdk.notification.AbstractPushNotification;
import com.meizu.cloud.pushsdk.notification.DefaultNotification;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.notification.PurePictureNotification;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.android.AndroidExpandablePicNotification;
import com.meizu.cloud.pushsdk.notification.android.AndroidExpandableTextNotification;
import com.meizu.cloud.pushsdk.notification.android.AndroidStandardNotification;
import com.meizu.cloud.pushsdk.notification.android.AndroidVideoNotification;
import com.meizu.cloud.pushsdk.notification.flyme.FlymeExpandablePicNotification;
import com.meizu.cloud.pushsdk.notification.flyme.FlymeExpandableTextNotification;
import com.meizu.cloud.pushsdk.notification.flyme.FlymeStandardNotification;
import com.meizu.cloud.pushsdk.notification.model.BrightRemindSetting;
import com.meizu.cloud.pushsdk.notification.model.NotificationStyle;
import com.meizu.cloud.pushsdk.notification.model.styleenum.BaseStyleModel;
import com.meizu.cloud.pushsdk.notification.model.styleenum.InnerStyleLayout;
import com.meizu.cloud.pushsdk.util.EventReporter;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PackageUsageRecorder;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyMessageHandler extends BaseMessageHandler {

    public NotifyMessageHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
    }

    /**
     * Pulls one string field out of the message's self-define content JSON. It returns null when
     * the content is empty or unparsable, or when the key is missing, because getString then
     * throws a JSONException that is caught and logged. The result becomes the click package name
     * in createNotification.
     */
    private String getSelfDefineContent(MessageV3 messageV3) {
        String content = MzPushMessage.fromMessageV3(messageV3).getSelfDefineContentString();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                String key = H1e7ab8b2._se_v1("").intern();
                return jsonObject.getString(key);
            } catch (JSONException jsonException) {
                String tag = H1e7ab8b2._se_v1("").intern();
                String message = H1e7ab8b2._se_v1("").intern();
                DebugLogger.e(tag, message);
            }
        }
        return null;
    }

    @Override
    public int getMessageType() {
        return 4;
    }

    @Override
    public NotificationCallback buildNotification(Object object) {
        return createNotification((MessageV3)object);
    }

    /**
     * With a null callback nothing is shown and nothing is dispatched. show runs before
     * dispatchMessage, so the notification is posted before the message is passed on.
     */
    public void handleNotification(MessageV3 messageV3, NotificationCallback notificationCallback) {
        if (notificationCallback != null) {
            notificationCallback.show(messageV3);
            dispatchMessage(messageV3);
        }
    }

    @Override
    public void showNotification(Object object, NotificationCallback notificationCallback) {
        handleNotification((MessageV3)object, notificationCallback);
    }

    @Override
    public boolean checkIntent(Intent intent) {
        String tag = H1e7ab8b2._se_v1("").intern();
        String message = H1e7ab8b2._se_v1("").intern();
        DebugLogger.i(tag, message);
        // The permission check comes first, so a refused sender is rejected before the action or
        // any extra is read.
        if (!checkPermission(0, getPackageOrDefault(intent)))
            return false;
        String action = intent.getAction();
        String expectedAction = H1e7ab8b2._se_v1("").intern();
        if (expectedAction.equals(action)) {
            String option = getOptionString(intent);
            String expectedOption = H1e7ab8b2._se_v1("").intern();
            if (expectedOption.equals(option))
                return true;
        }
        // The option is read again here because an intent with a matching action but a
        // non-matching option also reaches this point.
        String currentOption = getOptionString(intent);
        if (!TextUtils.isEmpty(currentOption))
            return false;
        String packageName = intent.getStringExtra(H1e7ab8b2._se_v1("").intern());
        if (!TextUtils.isEmpty(packageName) && isSelfPackage(packageName)) {
            String errorMessage = H1e7ab8b2._se_v1("").intern();
            DebugLogger.e(tag, errorMessage);
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldHandle(Object object, String target) {
        return checkMessage((MessageV3)object, target);
    }

    @Override
    public void onPrepare(Object object) {
        reportReceived((MessageV3)object);
    }

    public boolean checkMessage(MessageV3 messageV3, String target) {
        return validateMessage(messageV3, target);
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseMessage(intent);
    }

    @Override
    public void onDismiss(Object object) {
        reportArrived((MessageV3)object);
    }

    @Override
    public int getResultCode(Object object) {
        return getDisplayState((MessageV3)object);
    }

    /**
     * reportReceived and reportArrived pass the same seven message fields. onPrepare calls
     * reportReceived and onDismiss calls reportArrived, so the two events mark different stages of
     * handling.
     */
    public void reportReceived(MessageV3 messageV3) {
        EventReporter.reportReceived(getContext(), messageV3.getUploadDataPackageName(), messageV3.getDeviceId(), messageV3.getTaskId(), messageV3.getSeqId(), messageV3.getPushTimestamp(), messageV3.getDelayedReportMillis());
    }

    public void reportArrived(MessageV3 messageV3) {
        EventReporter.reportArrived(getContext(), messageV3.getUploadDataPackageName(), messageV3.getDeviceId(), messageV3.getTaskId(), messageV3.getSeqId(), messageV3.getPushTimestamp(), messageV3.getDelayedReportMillis());
    }

    @Override
    public void onDisplay(Object object) {
        scheduleDisplayAlarm((MessageV3)object);
    }

    /**
     * Builds one PushNotificationBuilder, sets its click package from the self-define content, and
     * then chooses a class in two levels. The FLYME and ANDROID base styles each branch on the
     * inner style, while PURE_PICTURE ignores the inner style. EXPANDABLE_VIDEO maps to
     * AndroidVideoNotification under both the FLYME and ANDROID base styles.
     */
    public NotificationCallback createNotification(MessageV3 messageV3) {
        PushNotificationBuilder pushNotificationBuilder = new PushNotificationBuilder(getContext());
        String clickPackageName = getSelfDefineContent(messageV3);
        pushNotificationBuilder.setClickPackageName(clickPackageName);
        // The HandlerCallback sees the builder after the click package is set, so it can read or
        // replace that value before any notification object is created from the builder.
        getCallback().onUpdateNotificationBuilder(pushNotificationBuilder);
        AbstractPushNotification notification = null;
        NotificationStyle notificationStyle = messageV3.getNotificationStyle();
        String tag = H1e7ab8b2._se_v1("").intern();
        if (notificationStyle != null) {
            int baseStyle = messageV3.getNotificationStyle().getBaseStyle();
            int flymeCode = BaseStyleModel.FLYME.getCode();
            String videoMessage = H1e7ab8b2._se_v1("").intern();
            if (flymeCode == baseStyle) {
                int innerStyle = messageV3.getNotificationStyle().getInnerStyle();
                if (InnerStyleLayout.EXPANDABLE_STANDARD.getCode() == innerStyle) {
                    String message = H1e7ab8b2._se_v1("").intern();
                    DebugLogger.i(tag, message);
                    notification = new FlymeStandardNotification(getContext(), pushNotificationBuilder);
                } else if (InnerStyleLayout.EXPANDABLE_TEXT.getCode() == innerStyle) {
                    String message = H1e7ab8b2._se_v1("").intern();
                    DebugLogger.i(tag, message);
                    notification = new FlymeExpandableTextNotification(getContext(), pushNotificationBuilder);
                } else if (InnerStyleLayout.EXPANDABLE_PIC.getCode() == innerStyle) {
                    String message = H1e7ab8b2._se_v1("").intern();
                    DebugLogger.i(tag, message);
                    notification = new FlymeExpandablePicNotification(getContext(), pushNotificationBuilder);
                } else if (InnerStyleLayout.EXPANDABLE_VIDEO.getCode() == innerStyle) {
                    DebugLogger.i(tag, videoMessage);
                    notification = new AndroidVideoNotification(getContext(), pushNotificationBuilder);
                }
            } else if (BaseStyleModel.PURE_PICTURE.getCode() == baseStyle) {
                notification = new PurePictureNotification(getContext(), pushNotificationBuilder);
                String message = H1e7ab8b2._se_v1("").intern();
                DebugLogger.i(tag, message);
            } else if (BaseStyleModel.ANDROID.getCode() == baseStyle) {
                int innerStyle = messageV3.getNotificationStyle().getInnerStyle();
                if (InnerStyleLayout.EXPANDABLE_STANDARD.getCode() == innerStyle) {
                    String message = H1e7ab8b2._se_v1("").intern();
                    DebugLogger.i(tag, message);
                    notification = new AndroidStandardNotification(getContext(), pushNotificationBuilder);
                } else if (InnerStyleLayout.EXPANDABLE_TEXT.getCode() == innerStyle) {
                    String message = H1e7ab8b2._se_v1("").intern();
                    DebugLogger.i(tag, message);
                    notification = new AndroidExpandableTextNotification(getContext(), pushNotificationBuilder);
                } else if (InnerStyleLayout.EXPANDABLE_PIC.getCode() == innerStyle) {
                    String message = H1e7ab8b2._se_v1("").intern();
                    DebugLogger.i(tag, message);
                    notification = new AndroidExpandablePicNotification(getContext(), pushNotificationBuilder);
                } else if (InnerStyleLayout.EXPANDABLE_VIDEO.getCode() == innerStyle) {
                    DebugLogger.i(tag, videoMessage);
                    notification = new AndroidVideoNotification(getContext(), pushNotificationBuilder);
                }
            }
        }
        // A null style, an unknown base style, or an unknown inner style leaves notification null.
        // The DefaultNotification fallback means this method never returns null.
        if (notification == null) {
            String message = H1e7ab8b2._se_v1("").intern();
            DebugLogger.e(tag, message);
            notification = new DefaultNotification(getContext(), pushNotificationBuilder);
        }
        return notification;
    }

    @Override
    public void onCancel(Object object) {
        dispatchToReceiver((MessageV3)object);
    }

    /**
     * Returns true when the message names no uri package, so such messages are saved. Otherwise
     * the result is whether that package is installed.
     */
    public boolean isUriPackageInstalled(MessageV3 messageV3) {
        String uriPackageName = messageV3.getUriPackageName();
        if (!TextUtils.isEmpty(uriPackageName))
            return MzSystemUtils.isPackageInstalled(getContext(), uriPackageName);
        return true;
    }

    @Override
    public boolean shouldSaveMessage(Object object) {
        return isUriPackageInstalled((MessageV3)object);
    }

    /**
     * Returns 0 for normal display, or a code from the first rule that matches, in this order.
     * Bright remind while the device is not interactive gives 4. An ad install package whose ad
     * package was recorded within 14 days gives 5. A timed display gives 1 after the end, 2 inside
     * the window, or 3 before the start. Only one branch is evaluated, so an ad message with an
     * old record returns 0 without its time setting being looked at.
     */
    public int getDisplayState(MessageV3 messageV3) {
        BrightRemindSetting brightRemindSetting = messageV3.getBrightRemindSetting();
        int displayState = 0;
        if (brightRemindSetting != null && messageV3.getBrightRemindSetting().getIsBrightRemind() && !MzSystemUtils.isInteractive(getContext())) {
            displayState = 4;
        } else if (messageV3.getAdvertisementOption() != null && !TextUtils.isEmpty(messageV3.getAdvertisementOption().getAdInstallPackage())) {
            String adPackage = messageV3.getAdvertisementOption().getAdPackage();
            long recordTime = PackageUsageRecorder.getPackageRecordTime(getContext(), adPackage);
            String prefix = H1e7ab8b2._se_v1("").intern();
            String message = prefix + recordTime;
            String tag = H1e7ab8b2._se_v1("").intern();
            DebugLogger.i(tag, message);
            // A record time of zero is treated as no record, and the state stays 0.
            if (recordTime != 0L) {
                long now = System.currentTimeMillis();
                // the record stays valid for 14 days
                long days = 14L;
                long hours = days * 24L;
                // 14 days times 24 gives 336 hours, and 336 times 3,600,000 gives 1,209,600,000
                // ms. A record made at time T yields state 5 until T + 1,209,600,000 ms.
                long validPeriod = hours * 3600000L;
                long expireTime = recordTime + validPeriod;
                if (expireTime > now) {
                    displayState = 5;
                    EventReporter.reportAdInstalled(getContext(), messageV3.getAdvertisementOption().getAdInstallPackage(), messageV3.getDeviceId(), messageV3.getTaskId(), messageV3.getSeqId(), messageV3.getPushTimestamp());
                }
            }
        } else if (messageV3.getTimeDisplaySetting() != null && messageV3.getTimeDisplaySetting().isTimeDisplay()) {
            int eventCode;
            String eventName;
            long now = System.currentTimeMillis();
            String endShowTime = messageV3.getTimeDisplaySetting().getEndShowTime();
            // The show times are strings parsed with Long.valueOf, which throws
            // NumberFormatException for non-numeric text. They are compared against
            // System.currentTimeMillis, so they are epoch milliseconds.
            Long endTime = Long.valueOf(endShowTime);
            long endMillis = endTime.longValue();
            // Example with start 1000 and end 2000: now 2500 gives 1 and event 2200, now 1500
            // gives 2 and event 2201, now 500 gives 3 and event 2202. Because the comparisons are
            // strict, now equal to the end falls into the window check, and now equal to the start
            // gives 3.
            if (now > endMillis) {
                displayState = 1;
                eventCode = 2200;
                eventName = H1e7ab8b2._se_v1("").intern();
            } else {
                long currentTime = System.currentTimeMillis();
                String startShowTime = messageV3.getTimeDisplaySetting().getStartShowTime();
                Long startTime = Long.valueOf(startShowTime);
                long startMillis = startTime.longValue();
                if (currentTime > startMillis) {
                    displayState = 2;
                    eventCode = 2201;
                    eventName = H1e7ab8b2._se_v1("").intern();
                } else {
                    displayState = 3;
                    eventCode = 2202;
                    eventName = H1e7ab8b2._se_v1("").intern();
                }
            }
            // Each timed message reports exactly one event, with the name and code chosen by the
            // branch above.
            EventReporter.reportEvent(getContext(), eventName, eventCode, messageV3.getTaskId(), messageV3.getDeviceId());
        }
        return displayState;
    }

    /**
     * Sends an Intent carrying the message to NotificationService, limited to the message's
     * package, and sets an exact wakeup alarm for the start show time. The time display setting
     * must be non-null and its start time must parse as a number, because both are read without a
     * guard.
     */
    public void scheduleDisplayAlarm(MessageV3 messageV3) {
        PendingIntent pendingIntent;
        String serviceName = H1e7ab8b2._se_v1("").intern();
        AlarmManager alarmManager = (AlarmManager)getContext().getSystemService(serviceName);
        Intent intent = new Intent(getContext(), NotificationService.class);
        intent.setPackage(messageV3.getPackageName());
        intent.addCategory(messageV3.getPackageName());
        String uriPrefix = H1e7ab8b2._se_v1("").intern();
        // The current time in the data URI makes each Intent differ under Intent.filterEquals.
        // Because of that, the PendingIntent built with request code 0 is not matched to an
        // earlier one, and an earlier scheduled message is not overwritten.
        intent.setData(Uri.parse(uriPrefix + System.currentTimeMillis()));
        String extraKey = H1e7ab8b2._se_v1("").intern();
        String extraValue = H1e7ab8b2._se_v1("").intern();
        intent.putExtra(extraKey, extraValue);
        String action = H1e7ab8b2._se_v1("").intern();
        intent.setAction(action);
        String messageKey = H1e7ab8b2._se_v1("").intern();
        intent.putExtra(messageKey, messageV3);
        String methodKey = H1e7ab8b2._se_v1("").intern();
        String methodValue = H1e7ab8b2._se_v1("").intern();
        intent.putExtra(methodKey, methodValue);
        // FLAG_IMMUTABLE where supported, otherwise FLAG_ONE_SHOT
        if (MinSdkChecker.isSupportSetDrawableSmallIcon()) {
            pendingIntent = PendingIntent.getService(getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getService(getContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
        }
        String startShowTime = messageV3.getTimeDisplaySetting().getStartShowTime();
        String datePattern = H1e7ab8b2._se_v1("").intern();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(datePattern);
        // displayTime is used only in the log line. It stays null when the start time is empty.
        String displayTime = null;
        if (!TextUtils.isEmpty(startShowTime)) {
            Long startTime = Long.valueOf(startShowTime);
            long startMillis = startTime.longValue();
            Date date = new Date(startMillis);
            displayTime = simpleDateFormat.format(date);
        }
        Long startTimeValue = Long.valueOf(startShowTime);
        long delay = startTimeValue.longValue();
        long now = System.currentTimeMillis();
        // The delay is the start time minus now, in wall-clock milliseconds. For example, a start
        // 90,000 ms ahead gives a delay of 90,000 and logs 90 seconds. A start time in the past
        // gives a negative delay.
        delay -= now;
        String delayPrefix = H1e7ab8b2._se_v1("").intern();
        long delaySeconds = delay / 1000L;
        String timeSeparator = H1e7ab8b2._se_v1("").intern();
        String logMessage = delayPrefix + delaySeconds + timeSeparator + displayTime;
        String tag = H1e7ab8b2._se_v1("").intern();
        DebugLogger.i(tag, logMessage);
        if (alarmManager != null) {
            String message = H1e7ab8b2._se_v1("").intern();
            DebugLogger.i(tag, message);
            int type = AlarmManager.ELAPSED_REALTIME_WAKEUP;
            long triggerAtMillis = SystemClock.elapsedRealtime();
            // The wall-clock delay is added to elapsedRealtime, which moves the target onto the
            // ELAPSED_REALTIME clock. Changing the wall clock after scheduling therefore does not
            // shift the alarm.
            triggerAtMillis += delay;
            alarmManager.setExact(type, triggerAtMillis, pendingIntent);
        } else if (alarmManager != null) {
            String message = H1e7ab8b2._se_v1("").intern();
            DebugLogger.i(tag, message);
            int type = AlarmManager.ELAPSED_REALTIME_WAKEUP;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            long triggerAtMillis = elapsedRealtime + delay;
            alarmManager.set(type, triggerAtMillis, pendingIntent);
        }
    }

    /**
     * Builds the same kind of time-unique Intent to NotificationService as scheduleDisplayAlarm.
     * Instead of setting an alarm, it puts the Intent on the registry's IntentRetryQueue, tagged
     * with the upload data package name. If the registry returns no queue, the Intent is dropped
     * without a log entry. onCancel is the caller.
     */
    public void dispatchToReceiver(MessageV3 messageV3) {
        Intent intent = new Intent(getContext(), NotificationService.class);
        intent.setPackage(messageV3.getPackageName());
        intent.addCategory(messageV3.getPackageName());
        String uriPrefix = H1e7ab8b2._se_v1("").intern();
        intent.setData(Uri.parse(uriPrefix + System.currentTimeMillis()));
        String extraKey = H1e7ab8b2._se_v1("").intern();
        String extraValue = H1e7ab8b2._se_v1("").intern();
        intent.putExtra(extraKey, extraValue);
        String action = H1e7ab8b2._se_v1("").intern();
        intent.setAction(action);
        String messageKey = H1e7ab8b2._se_v1("").intern();
        intent.putExtra(messageKey, messageV3);
        String methodKey = H1e7ab8b2._se_v1("").intern();
        String methodValue = H1e7ab8b2._se_v1("").intern();
        intent.putExtra(methodKey, methodValue);
        IntentRetryQueue intentRetryQueue = PushSdkRegistry.getInstance(getContext()).getIntentRetryQueue();
        if (intentRetryQueue != null) {
            intentRetryQueue.enqueue(intent, messageV3.getUploadDataPackageName());
        }
    }

    /**
     * Picks which string extra holds the message content: the default key, or an alternate key
     * when the option equals the expected constant. It then passes this app's package name, the
     * content and the values read by the base-class getters to MessageV3.parse.
     */
    public MessageV3 parseMessage(Intent intent) {
        String option = getOptionString(intent);
        String extraKey = H1e7ab8b2._se_v1("").intern();
        String expectedOption = H1e7ab8b2._se_v1("").intern();
        if (expectedOption.equals(option))
            extraKey = H1e7ab8b2._se_v1("").intern();
        String content = intent.getStringExtra(extraKey);
        return MessageV3.parse(getContext().getPackageName(), getPackageOrDefault(intent), getTimestamp(intent), getTargetPackage(intent), getMessageId(intent), getMessageType(intent), content, getBooleanFlag(intent), getLongValue(intent));
    }
}

/*
 * Handles a click on a push notification. A matching intent yields a message from a JSON string
 * extra or, if that extra is empty, from the intent's parcelable or serialized extras.
 * processMessage first runs openMessage, which launches whatever buildIntent produces for the
 * message's click type, then onShow, then onPrepare, which sends the report, and finally
 * handleAdvertisement. buildIntent also attaches the cached parameters stored under the message's
 * task id. shouldHandle leaves validation to the base class's validateMessage.
 */
package com.meizu.cloud.pushsdk.handler.dispatch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageParser;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.base.BaseMessageHandler;
import com.meizu.cloud.pushsdk.handler.base.filter.MessageRecordCache;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.EventReporter;
import com.meizu.cloud.pushsdk.util.PackageUsageRecorder;

import java.util.Map;

public class ClickHandler extends BaseMessageHandler {

    private Context context;

    public ClickHandler(Context context, HandlerCallback callback) {
        super(context, callback);
        this.context = context;
    }

    @Override
    public int getMessageType() {
        // Type code 0x0040, a single bit (bit 6), returned to the base handler framework.
        return 0x0040;
    }

    @Override
    public void showNotification(Object object, NotificationCallback callback) {
        processMessage((MessageV3)object, callback);
    }

    public void processMessage(MessageV3 message, NotificationCallback callback) {
        if (message == null) {
            return;
        }
        // The launch is attempted before the show callback, so an activity can be started even
        // when title or content is empty and no callback fires.
        openMessage(message);
        if (!TextUtils.isEmpty(message.getTitle()) && !TextUtils.isEmpty(message.getContent())) {
            if (getCallback() != null) {
                getCallback().onShow(getContext(), MzPushMessage.fromMessageV3(message));
            }
        }
        onPrepare(message);
        handleAdvertisement(context, message);
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        String action = intent.getAction();
        // Both the action and the option string must equal fixed constants; a null action fails
        // the equals check.
        if (H1e7ab8b2._se_v1("").intern().equals(action)) {
            String user = getOptionString(intent);
            if (H1e7ab8b2._se_v1("").intern().equals(user)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean shouldHandle(Object object, String key) {
        // The result of validateMessage for the supplied key decides whether this message goes on
        // to be processed.
        return checkMessage((MessageV3)object, key);
    }

    @Override
    public void onPrepare(Object object) { reportMessage((MessageV3)object); }

    public boolean checkMessage(MessageV3 message, String key) {
        return validateMessage(message, key);
    }

    @Override
    public Object parseIntent(Intent intent) {
        return getMessage(intent);
    }

    public void reportMessage(MessageV3 message) {
        // When the message has no device id, getTargetPackage(null) supplies that argument
        // instead.
        EventReporter.report(getContext(), message.getUploadDataPackageName(),
            TextUtils.isEmpty(message.getDeviceId()) ? getTargetPackage(null) : message.getDeviceId(),
            message.getTaskId(), message.getSeqId(), message.getPushTimestamp());
    }

    public MessageV3 getMessage(Intent intent) {
        DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        // A non-empty JSON extra takes priority; an empty or absent one falls through to
        // readMessageFromIntent.
        String json = intent.getStringExtra(H1e7ab8b2._se_v1("").intern());
        if(!TextUtils.isEmpty(json)){
            return parseMessage(json);
        }
        return readMessageFromIntent(intent);
    }

    private MessageV3 parseMessage(String json){
        return MessageParser.parse(json);
    }

    private void openMessage(MessageV3 message) {
        // Records the message's package with a timestamp of 0 rather than the current time.
        PackageUsageRecorder.record(getContext(), message.getPackageName(), 0);
        Intent intent = buildIntent(getContext(), message);
        // buildIntent returns null for click type 3 or any unknown type, so nothing is launched in
        // those cases.
        if (intent != null) {
            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A failure to start, for example when no activity matches, is logged and swallowed so
            // processMessage still reaches the callback and report.
            try {
                getContext().startActivity(intent);
            } catch (Exception e) {
                DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + e.getMessage());
            }
        }
    }

    private Intent buildIntent(Context context, MessageV3 message) {
        // The URI package name wins as destination; if it is empty, the upload-data package is
        // used.
        String distPackage = message.getUriPackageName();
        if(TextUtils.isEmpty(distPackage)) {
            distPackage = message.getUploadDataPackageName();
        }
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + distPackage);
        Intent intent = null;
        int clickType = message.getClickType();
        // Click type 0 opens the destination app's launcher activity. getLaunchIntentForPackage
        // returns null when the package has none, and then no extras are added and nothing
        // launches.
        if (clickType == 0) {
            intent = context.getPackageManager().getLaunchIntentForPackage(distPackage);
            if (intent != null && message.getParamsMap() != null) {
                for (Map.Entry<String, String> entry : message.getParamsMap().entrySet()) {
                    DebugLogger.i(H1e7ab8b2._se_v1("").intern(),
                        H1e7ab8b2._se_v1("").intern() + entry.getKey() + H1e7ab8b2._se_v1("").intern() + entry.getValue());
                    // Entries with an empty key or value are skipped, so params {"a":"1","b":""}
                    // add only extra a.
                    if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                        continue;
                    }
                    String value = entry.getValue();
                    intent.putExtra(entry.getKey(), value);
                }
            }
        } else if (1 == message.getClickType()) {
            intent = new Intent();
            if (message.getParamsMap() != null) {
                for (Map.Entry<String, String> entry : message.getParamsMap().entrySet()) {
                    DebugLogger.i(H1e7ab8b2._se_v1("").intern(),
                        H1e7ab8b2._se_v1("").intern() + entry.getKey() + H1e7ab8b2._se_v1("").intern() + entry.getValue());
                    if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                        continue;
                    }
                    String value = entry.getValue();
                    intent.putExtra(entry.getKey(), value);
                }
            }
            intent.setClassName(distPackage, message.getActivity());
            DebugLogger.i(H1e7ab8b2._se_v1("").intern(), intent.toUri(Intent.URI_INTENT_SCHEME));
        } else if (2 == message.getClickType()) {
            // Click type 2 views the web URL with a constant action. When the URI package name is
            // set, the intent is restricted to that package.
            Uri uri = Uri.parse(message.getWebUrl());
            intent = new Intent(H1e7ab8b2._se_v1("").intern(), uri);
            String srcPackage = message.getUriPackageName();
            if (!TextUtils.isEmpty(srcPackage)) {
                intent.setPackage(srcPackage);
                DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + srcPackage);
            }
        } else if (3 == message.getClickType()) {
            // Click type 3 only logs, leaving the intent null.
            DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        }

        if (intent != null) {
            // The record cached under the task id supplies the params JSON, which is attached to
            // every non-null launch intent.
            String json = MessageRecordCache.getInstance().get(message.getTaskId()).getInfo().getParams();
            intent.putExtra(H1e7ab8b2._se_v1("").intern(), json);
        }
        return intent;
    }

    // Prefers the parcelable message and falls back to the serialized MPushMessage
    private MessageV3 readMessageFromIntent(Intent intent){
        try {
            try {
                // A null parcelable skips this return and drops to the serialized fallback below;
                // an Exception while reading is logged and does the same.
                MessageV3 messageV3 = intent.getParcelableExtra(H1e7ab8b2._se_v1("").intern());
                if(messageV3 != null) {
                    return messageV3;
                }
            } catch (Exception e) {
                DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            }
        } catch (Throwable e) {
            DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            MPushMessage mPushMessage = (MPushMessage) intent.getSerializableExtra(H1e7ab8b2._se_v1("").intern());
            MessageV3.parse(getPackageOrDefault(intent), getTargetPackage(intent),
                    mPushMessage.getTaskId(), mPushMessage);
            throw e;
        }
        DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        MPushMessage mPushMessage = (MPushMessage) intent.getSerializableExtra(H1e7ab8b2._se_v1("").intern());
        // The fallback rebuilds a MessageV3 from the serialized MPushMessage. It uses package and
        // target values taken from the intent plus the message's own task id.
        MessageV3 messageV3 = MessageV3.parse(getPackageOrDefault(intent), getTargetPackage(intent),
                mPushMessage.getTaskId(), mPushMessage);
        return  messageV3;
    }
}

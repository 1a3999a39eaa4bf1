/*
 * Shared flow for push message handlers. handleIntent checks an incoming Intent, has the subclass
 * turn it into a model of type T, and asks shouldHandle whether to go on. It then runs onPrepare
 * and branches on getResultCode to display, cancel or build and show a notification. The hooks
 * have permissive defaults: result code 0, accept everything, save everything. validateMessage
 * checks a message against a stored token, then against up to two freshly requested tokens, and
 * persists the one that matches. The remaining helpers read Intent extras, forward messages to a
 * callback or target package, and remove or report notifications, all through the context and
 * callback fixed in the constructor.
 */
package com.meizu.cloud.pushsdk.handler.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushSdkRegistry;
import com.meizu.cloud.pushsdk.device.DeviceInfo;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageHandler;
import com.meizu.cloud.pushsdk.handler.MessageParser;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.filter.MessageFilter;
import com.meizu.cloud.pushsdk.handler.notification.NotificationDisplay;
import com.meizu.cloud.pushsdk.http.HttpClient;
import com.meizu.cloud.pushsdk.network.result.PushResult;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.notification.model.NotificationModel;
import com.meizu.cloud.pushsdk.notification.unzip.NotificationHelper;
import com.meizu.cloud.pushsdk.platform.request.PlatformUploader;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PackageUsageRecorder;
import com.meizu.cloud.pushsdk.util.TextCodec;

import org.json.JSONObject;

/**
 * T is whatever parseIntent produces; handleIntent passes that same object to every hook, so
 * subclasses pick one model type for the whole flow.
 */
public abstract class BaseMessageHandler<T> implements MessageHandler {

    /**
     * Holds the application context rather than the caller's context, so a handler kept for a long
     * time does not pin a short-lived component such as an Activity.
     */
    private Context appContext;
    private HandlerCallback callback;
    private SparseArray<String> typeNames;

    public BaseMessageHandler(Context context, HandlerCallback callback) {
        // A null context is rejected up front, before getApplicationContext could fail with a
        // NullPointerException.
        if (context == null) {
            throw new IllegalArgumentException(H1e7ab8b2._se_v1("").intern());
        }
        this.appContext = context.getApplicationContext();
        this.callback = callback;
        // readable names of the message types, keyed by type flag
        typeNames = new SparseArray<>();
        // The keys are single bit flags (2, 4, 8 ... 1048576), and lookup needs an exact key. A
        // combined value such as 6 has no entry, so getTypeName returns null and the log line
        // prints "null".
        typeNames.put(2, H1e7ab8b2._se_v1("").intern());
        typeNames.put(4, H1e7ab8b2._se_v1("").intern());
        typeNames.put(16, H1e7ab8b2._se_v1("").intern());
        typeNames.put(32, H1e7ab8b2._se_v1("").intern());
        typeNames.put(8, H1e7ab8b2._se_v1("").intern());
        typeNames.put(64, H1e7ab8b2._se_v1("").intern());
        typeNames.put(128, H1e7ab8b2._se_v1("").intern());
        typeNames.put(256, H1e7ab8b2._se_v1("").intern());
        typeNames.put(512, H1e7ab8b2._se_v1("").intern());
        typeNames.put(2048, H1e7ab8b2._se_v1("").intern());
        typeNames.put(1024, H1e7ab8b2._se_v1("").intern());
        typeNames.put(4096, H1e7ab8b2._se_v1("").intern());
        typeNames.put(8192, H1e7ab8b2._se_v1("").intern());
        typeNames.put(16384, H1e7ab8b2._se_v1("").intern());
        typeNames.put(32768, H1e7ab8b2._se_v1("").intern());
        typeNames.put(65536, H1e7ab8b2._se_v1("").intern());
        typeNames.put(131072, H1e7ab8b2._se_v1("").intern());
        typeNames.put(262144, H1e7ab8b2._se_v1("").intern());
        typeNames.put(524288, H1e7ab8b2._se_v1("").intern());
        typeNames.put(1048576, H1e7ab8b2._se_v1("").intern());
    }

    private String getTypeName(int type) {
        return typeNames.get(type);
    }

    /**
     * Returns true only when no token is stored, the operation equals one fixed value, and the
     * bypass flag for the message's package is set. Every other case logs its reason and returns
     * false, which sends validateMessage on to decryption.
     */
    private boolean checkLocalPackage(String token, MessageV3 message, String operation) {
        String logMessage;

        if (!TextUtils.isEmpty(token)) {
            logMessage = H1e7ab8b2._se_v1("").intern();
        } else if (!H1e7ab8b2._se_v1("").intern().equals(operation)) {
            logMessage = H1e7ab8b2._se_v1("").intern();
        } else {
            // The flag is cleared as soon as it is read, so it lets through one message; the next
            // message for the same package takes the token path.
            if (PackageUsageRecorder.isBypassEnabled(getContext(), message.getPackageName())) {
                PackageUsageRecorder.setBypassEnabled(getContext(), message.getPackageName(), false);
                return true;
            }
            logMessage = H1e7ab8b2._se_v1("").intern();
        }
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), logMessage);
        return false;
    }

    /**
     * An empty token fails before TextCodec.decrypt is called. Otherwise the token is decrypted
     * using the third argument, and MessageFilter.isMatch decides the result. validateMessage
     * passes the value extracted from the message as that argument.
     */
    private boolean verifyEncrypted(String token, MessageV3 message, String operation) {
        if (TextUtils.isEmpty(token)) {
            DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            return false;
        }
        token = TextCodec.decrypt(token, operation);
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + token);
        boolean result = MessageFilter.isMatch(token, message);
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + result);
        return result;
    }

    /**
     * Calls requestToken at most twice and stops at the first non-empty result. If both attempts
     * come back empty, that empty value is returned and verifyEncrypted rejects it.
     */
    private String getValidToken() {
        String token = null;
        for (int i = 0; i < 2; i++) {
            token = requestToken();
            if (!TextUtils.isEmpty(token)) {
                break;
            }
        }
        return token;
    }

    public abstract T parseIntent(Intent intent);

    @Override
    public boolean handleIntent(Intent intent) {
        boolean succeed = false;
        boolean showNotification = false;

        // An invalid Intent returns false before parseIntent runs, so subclasses never parse it.
        if (!isValidIntent(intent)) {
            return false;
        }
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + getTypeName(getType()));
        T model = parseIntent(intent);
        // The string handed to shouldHandle is the extra read by getOptionString, which may be
        // null; the default shouldHandle ignores it and accepts.
        if (!shouldHandle(model, getOptionString(intent))) {
            DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            return false;
        }
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + model);
        // onPrepare runs before the result code is read, so a subclass can compute state in
        // onPrepare that getResultCode then uses.
        onPrepare(model);
        // codes 0 and 2 may show a notification, 3 and 4 are handled without one
        switch (getResultCode(model)) {
            case 0:
                DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
                succeed = true;
                showNotification = true;
                break;
            // Codes 1 and 5, and any unlisted code, leave succeed false, so handleIntent returns
            // false and no notification is shown.
            case 1:
                DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
                break;
            case 2:
                DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
                succeed = true;
                showNotification = true;
                break;
            case 3:
                DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
                onDisplay(model);
                succeed = true;
                break;
            case 4:
                DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
                onCancel(model);
                succeed = true;
                break;
            case 5:
                DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
                break;
            default:
                break;
        }
        // shouldSaveMessage is asked for every result code, including ones that will never show a
        // notification.
        boolean shouldSaveMessage = shouldSaveMessage(model);
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + shouldSaveMessage);
        // A notification is shown only for codes 0 and 2, and only when shouldSaveMessage also
        // agrees. With the defaults (code 0, true) this branch runs, and showNotification receives
        // the null that the default buildNotification returns.
        if (succeed && showNotification && shouldSaveMessage) {
            showNotification(model, buildNotification(model));
            // onDismiss runs only after showNotification returns, and only on this path.
            onDismiss(model);
            DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        }
        return succeed;
    }

    /**
     * Acts only when the message carries a non-empty ad package, the registry supplies a
     * NotificationDisplay, and a NotificationModel can be built. It then applies the notify style
     * for that model's id; if any condition fails, nothing happens.
     */
    public void handleAdvertisement(Context context, MessageV3 message) {
        if (message.getAdvertisementOption() != null && !TextUtils.isEmpty(message.getAdvertisementOption().getAdPackage())) {
            NotificationDisplay notificationDisplay = PushSdkRegistry.getInstance(context).getNotificationDisplay();
            if (notificationDisplay != null) {
                NotificationModel model = NotificationModel.fromMessage(message);
                if (model != null) {
                    notificationDisplay.applyNotifyStyle(model.getNotifyId());
                }
            }
        }
    }

    /**
     * The default forwards to handleMessage; an override that does not call super skips that step.
     */
    public void onPrepare(T model) {
        handleMessage(model);
    }

    /**
     * The default 0 makes handleIntent report success and try to show a notification.
     */
    public int getResultCode(T model) {
        return 0;
    }

    public boolean shouldHandle(T model, String token) {
        return true;
    }

    /**
     * Receives the builder from buildNotification and passes it, together with the model, to
     * handle.
     */
    public void showNotification(T model, NotificationCallback builder) {
        handle(model, builder);
    }

    public boolean shouldSaveMessage(T model) {
        return true;
    }

    public void onDisplay(T model) {
    }

    public void onCancel(T model) {
    }

    public void onDismiss(T model) {
    }

    public NotificationCallback buildNotification(T model) {
        return null;
    }

    /**
     * Forwards only non-ad messages, meaning those with no ad option or an empty ad package. Where
     * isSupportSetDrawableSmallIcon is false, the callback receives the message directly and must
     * be non-null. Otherwise the message is broadcast to its upload-data package, but only if that
     * package's process is running; if not, it is dropped.
     */
    public void dispatchMessage(MessageV3 messageV3) {
        if (messageV3 != null && (messageV3.getAdvertisementOption() == null || TextUtils.isEmpty(messageV3.getAdvertisementOption().getAdPackage()))) {
            if (!MinSdkChecker.isSupportSetDrawableSmallIcon()) {
                this.getCallback().onMessage(getContext(), MzPushMessage.fromMessageV3(messageV3));
            } else if (MzSystemUtils.isRunningProcess(getContext(), messageV3.getUploadDataPackageName())) {
                String targetPackage = messageV3.getUploadDataPackageName();
                DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + targetPackage);
                Intent dispatchIntent = new Intent();
                // Targets that support it get the message as a serialized string; others get the
                // MessageV3 object itself as the extra.
                if (MinSdkChecker.isSupportTransmitMessageValue(appContext, messageV3.getUploadDataPackageName())) {
                    String value = MessageParser.serialize(messageV3);
                    dispatchIntent.putExtra(H1e7ab8b2._se_v1("").intern(), value);
                } else {
                    dispatchIntent.putExtra(H1e7ab8b2._se_v1("").intern(), messageV3);
                }
                dispatchIntent.putExtra(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
                MzSystemUtils.sendMessageFromBroadcast(getContext(), dispatchIntent, H1e7ab8b2._se_v1("").intern(), targetPackage);
            }
        }
    }

    /**
     * Operation 0 reads the notification switch and 1 reads the through switch; any other value
     * passes with true. The log label is chosen only by whether the operation is 0, so 1 and
     * unknown values share the second label.
     */
    public boolean checkPermission(int operation, String eventId) {
        boolean isPermissionPassed = true;
        if (operation == 0) {
            isPermissionPassed = PackageUsageRecorder.readNotificationSwitch(getContext(), eventId);
        } else if (operation == 1) {
            isPermissionPassed = PackageUsageRecorder.readThroughSwitch(getContext(), eventId);
        }
        String permissionType = operation == 0 ? H1e7ab8b2._se_v1("").intern() : H1e7ab8b2._se_v1("").intern();
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), eventId + permissionType + isPermissionPassed);
        return isPermissionPassed;
    }

    /**
     * The checks run in order: an extracted value must exist, the one-shot local bypass is tried,
     * then the stored token, then freshly requested tokens. A fresh token is saved only when it
     * matches, so a later message for the same package finds it stored and skips the request.
     */
    public final boolean validateMessage(MessageV3 message, String operation) {
        String encrypted = MessageFilter.extractValue(message);
        if (TextUtils.isEmpty(encrypted)) {
            DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            return false;
        }
        String token = PackageUsageRecorder.getToken(getContext(), message.getPackageName());
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + token);
        if (this.checkLocalPackage(token, message, operation)) {
            DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            return true;
        } else if (verifyEncrypted(token, message, encrypted)) {
            DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            return true;
        } else {
            token = getValidToken();
            DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + token);
            if (verifyEncrypted(token, message, encrypted)) {
                PackageUsageRecorder.saveToken(getContext(), message.getPackageName(), token);
                DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
                return true;
            }
        }
        DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        return false;
    }

    /**
     * Parses target as JSON and returns true only when one named field equals this app's package
     * name. Malformed JSON or a missing field throws, the exception is caught and logged, and the
     * result is false.
     */
    public boolean isSelfPackage(String target) {
        try {
            JSONObject jsonObject = new JSONObject(target);
            if (getContext().getPackageName().equals(jsonObject.getString(H1e7ab8b2._se_v1("").intern())))
                return true;
        } catch (Exception e) {
            DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        }
        return false;
    }

    /**
     * Makes an HTTP GET through HttpClient, treats the result as a String, and returns the value
     * that MessageFilter.KeyValue extracts from it.
     */
    public String requestToken() {
        PushResult result = HttpClient.get(H1e7ab8b2._se_v1("").intern()).build().execute();
        String data = new MessageFilter.KeyValue((String) result.getResult()).getValue();
        return data;
    }

    /**
     * Reads one key from a nested JSON object. It returns "" when the key is absent or empty, or
     * when parsing fails, and never returns null.
     */
    public String parseContent(String message) {
        String key = H1e7ab8b2._se_v1("").intern();
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(message).getJSONObject(H1e7ab8b2._se_v1("").intern());
            if (jsonObject.has(key) && !TextUtils.isEmpty(jsonObject.getString(key)))
                value = jsonObject.getString(key);
        } catch (Exception e) {
            DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        }
        return value;
    }

    /**
     * Removes an existing notification of the upload-data package: by key when the model has a
     * non-empty notify key, otherwise by numeric id. A null model does nothing.
     */
    public void showMessageNotification(MessageV3 message) {
        NotificationModel model = NotificationModel.fromMessage(message);
        if (model != null) {
            String messageId = H1e7ab8b2._se_v1("").intern() + model.getNotifyKey() + H1e7ab8b2._se_v1("").intern() + model.getNotifyId();
            DebugLogger.i(H1e7ab8b2._se_v1("").intern(), messageId);
            if (!TextUtils.isEmpty(model.getNotifyKey())) {
                NotificationHelper.removeNotificationById(this.getContext(), message.getUploadDataPackageName(), model.getNotifyKey());
            } else {
                NotificationHelper.cancelNotification(this.getContext(), message.getUploadDataPackageName(), model.getNotifyId());
            }
        }
    }

    /**
     * Uses the same key-or-id choice as showMessageNotification. Where
     * isSupportSetDrawableSmallIcon is true, the choice is sent to PlatformUploader, with the id
     * wrapped in a one-element array; otherwise the notification is removed locally.
     */
    public void saveToPlatform(MessageV3 message) {
        if (!MinSdkChecker.isSupportSetDrawableSmallIcon()) {
            this.showMessageNotification(message);
        } else {
            NotificationModel model = NotificationModel.fromMessage(message);
            if (model != null) {
                String messageId = H1e7ab8b2._se_v1("").intern() + model.getNotifyId() + H1e7ab8b2._se_v1("").intern() + model.getNotifyKey();
                DebugLogger.e(H1e7ab8b2._se_v1("").intern(), messageId);
                if (!TextUtils.isEmpty(model.getNotifyKey())) {
                    PlatformUploader.getInstance(getContext()).submitByKey(message.getUploadDataPackageName(), model.getNotifyKey());
                } else {
                    PlatformUploader.getInstance(getContext()).submitByIds(message.getUploadDataPackageName(), new int[]{model.getNotifyId()});
                }
            }
        }
    }

    public HandlerCallback getCallback() {
        return callback;
    }

    /**
     * Always the application context captured in the constructor, never the context passed in.
     */
    public Context getContext() {
        return appContext;
    }

    /**
     * Returns null when the extra is absent; no default is applied.
     */
    public String getMessageType(Intent intent) {
        return intent.getStringExtra(H1e7ab8b2._se_v1("").intern());
    }

    public String getMessageId(Intent intent) {
        return intent.getStringExtra(H1e7ab8b2._se_v1("").intern());
    }

    /**
     * Falls back to this app's own package name when the extra is missing or empty.
     */
    public String getPackageOrDefault(Intent intent) {
        String packageName = intent.getStringExtra(H1e7ab8b2._se_v1("").intern());
        return TextUtils.isEmpty(packageName) ?
                getContext().getPackageName() : packageName;
    }

    /**
     * Accepts a null Intent and falls back to the default package from DeviceInfo, logging the
     * fallback.
     */
    public String getTargetPackage(Intent intent) {
        String packageName = null;
        if (intent != null) {
            packageName = intent.getStringExtra(H1e7ab8b2._se_v1("").intern());
        }
        if (TextUtils.isEmpty(packageName)) {
            packageName = DeviceInfo.getDefaultPackage(getContext());
            DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + packageName);
        }
        return packageName;
    }

    /**
     * A missing or empty extra becomes the current time in whole seconds; for example,
     * 1700000000123 ms becomes "1700000000".
     */
    public String getTimestamp(Intent intent) {
        String timestamp = intent.getStringExtra(H1e7ab8b2._se_v1("").intern());
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + timestamp);
        if (TextUtils.isEmpty(timestamp)) {
            timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        }
        return timestamp;
    }

    /**
     * A missing extra reads as false.
     */
    public boolean getBooleanFlag(Intent intent) {
        boolean flag = intent.getBooleanExtra(H1e7ab8b2._se_v1("").intern(), false);
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + flag);
        return flag;
    }


    /**
     * A missing extra reads as 0.
     */
    public long getLongValue(Intent intent) {
        long value = intent.getLongExtra(H1e7ab8b2._se_v1("").intern(), 0L);
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + value);
        return value;
    }

    /**
     * Supplies the string that handleIntent passes to shouldHandle; it is null when the extra is
     * absent.
     */
    public String getOptionString(Intent intent) {
        return intent.getStringExtra(H1e7ab8b2._se_v1("").intern());
    }

}

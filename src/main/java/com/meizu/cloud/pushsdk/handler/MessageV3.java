/*
 * Holds one push message: its routing and reporting fields (packages, timestamp, device, task and
 * sequence ids, discard flag and report delay), the raw notification JSON, the display fields
 * decoded from it, and an optional through message. The nine-argument factory decodes the
 * notification JSON into the display fields. The MPushMessage factory works the other way and
 * builds that JSON from the push message's fields. Parceling goes through MessageParser as one
 * JSON string, so only the serialized fields and the notification JSON survive, and every display
 * field is rebuilt by decoding that JSON again.
 */
package com.meizu.cloud.pushsdk.handler;

import android.os.Parcel;
import android.os.Parcelable;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;
import com.meizu.cloud.pushsdk.notification.model.AdvertisementOption;
import com.meizu.cloud.pushsdk.notification.model.BrightRemindSetting;
import com.meizu.cloud.pushsdk.notification.model.NotificationStyle;
import com.meizu.cloud.pushsdk.notification.model.TimeDisplaySetting;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** A push message: who sent it for whom, and what its notification shows and does on a click. */
public class MessageV3 implements Parcelable {

    private String packageName;
    private String uploadDataPackageName;
    private String pushTimestamp;
    private String deviceId;
    private String taskId;
    private String seqId;
    private String notificationMessage;
    private boolean discardable;
    private long delayedReportMillis;
    private String throughMessage;
    /**
     * The display fields start as empty strings, so a message without notification JSON still
     * gives non-null title, content, activity and url.
     */
    private String title = "";
    private String content = "";
    private int clickType;
    private String activity = "";
    private String webUrl = "";
    private String uriPackageName;
    /**
     * Only ever added to, never cleared. It is filled from the params object of the notification
     * JSON or from the MPushMessage.
     */
    private Map<String, String> paramsMap = new HashMap<>();
    private int notifyId;
    private String notifyKey;
    private NotificationStyle notificationStyle;
    private BrightRemindSetting brightRemindSetting;
    private TimeDisplaySetting timeDisplaySetting;
    private AdvanceSetting advanceSetting;
    private AdvanceSettingEx advanceSettingEx;
    private AdvertisementOption advertisementOption;

    /**
     * Every field is assigned before setNotificationMessage runs. That call comes last because it
     * overwrites the display defaults from the JSON.
     */
    public static MessageV3 parse(String packageName, String uploadDataPackageName, String pushTimestamp, String deviceId,
                                  String taskId, String seqId, String notificationMessage, boolean discardable, long delayedReportMillis) {
        MessageV3 message = new MessageV3();
        message.packageName = packageName;
        message.uploadDataPackageName = uploadDataPackageName;
        message.pushTimestamp = pushTimestamp;
        message.deviceId = deviceId;
        message.taskId = taskId;
        message.seqId = seqId;
        message.discardable = discardable;
        message.delayedReportMillis = delayedReportMillis;
        message.setNotificationMessage(notificationMessage);
        return message;
    }

    /**
     * packageName fills both the package and the upload package. The timestamp and notification
     * start as null, so the decoding step is skipped. Title, content, click type and params are
     * then copied, and notificationMessage is built from them, e.g.
     * {"title":"Hi","content":"x","clickType":0,"params":{}}, so a later parcel round trip can
     * recover them. If building the JSON throws, notificationMessage stays null and the copied
     * fields live only in this object.
     */
    public static MessageV3 parse(String packageName, String deviceId, String taskId, MPushMessage pushMessage) {
        MessageV3 message = parse(packageName, packageName, null, deviceId, taskId, pushMessage.getPushType(), null, false, 0L);
        message.title = pushMessage.getTitle();
        message.content = pushMessage.getContent();
        message.clickType = pushMessage.getClickType();
        message.paramsMap.putAll(pushMessage.getParams());
        try {
            JSONObject json = new JSONObject();
            json.put("title", message.title);
            json.put("content", message.content);
            json.put("clickType", message.clickType);
            json.put("params", new JSONObject(message.paramsMap));
            // Assigned directly rather than through setNotificationMessage, so the fields just
            // copied are not decoded again.
            message.notificationMessage = json.toString();
        } catch (Exception e) {
            DebugLogger.e("MessageV3", "build notification message error " + e.getMessage());
        }
        return message;
    }

    /**
     * Stores the raw string first, so getNotificationMessage returns it even if decoding fails.
     * Null or empty input keeps every display default.
     */
    private void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
        if (notificationMessage == null || notificationMessage.isEmpty()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(notificationMessage);
            // optString gives "" for a missing key and optInt gives 0, so an absent title,
            // content, click type, activity, url or notifyId reads as empty or zero. uriPackage
            // and notifyKey fall back to null instead.
            title = json.optString("title");
            content = json.optString("content");
            clickType = json.optInt("clickType");
            activity = json.optString("activity");
            webUrl = json.optString("url");
            uriPackageName = json.optString("uriPackage", null);
            notifyId = json.optInt("notifyId");
            notifyKey = json.optString("notifyKey", null);
            JSONObject params = json.optJSONObject("params");
            if (params != null) {
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // getString coerces each value to text, so a numeric param 5 is stored as "5".
                    paramsMap.put(key, params.getString(key));
                }
            }
            // optJSONObject gives null when the key is missing or is not an object, and that null
            // is what each fromJson receives.
            notificationStyle = NotificationStyle.fromJson(json.optJSONObject("style"));
            brightRemindSetting = BrightRemindSetting.fromJson(json.optJSONObject("brightRemind"));
            timeDisplaySetting = TimeDisplaySetting.fromJson(json.optJSONObject("timeDisplay"));
            advanceSetting = AdvanceSetting.fromJson(json.optJSONObject("advance"));
            advanceSettingEx = AdvanceSettingEx.fromJson(json.optJSONObject("advanceEx"));
            advertisementOption = AdvertisementOption.fromJson(json.optJSONObject("ad"));
        } catch (Exception e) {
            DebugLogger.e("MessageV3", "parse notification message error " + e.getMessage());
        }
    }

    public String getPackageName() { return packageName; }
    public String getUploadDataPackageName() { return uploadDataPackageName; }
    public void setUploadDataPackageName(String uploadDataPackageName) { this.uploadDataPackageName = uploadDataPackageName; }
    public String getPushTimestamp() { return pushTimestamp; }
    public void setPushTimestamp(String pushTimestamp) { this.pushTimestamp = pushTimestamp; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public String getSeqId() { return seqId; }
    public void setSeqId(String seqId) { this.seqId = seqId; }
    public String getNotificationMessage() { return notificationMessage; }
    public boolean isDiscardable() { return discardable; }
    public long getDelayedReportMillis() { return delayedReportMillis; }
    public String getThroughMessage() { return throughMessage; }
    public void setThroughMessage(String throughMessage) { this.throughMessage = throughMessage; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public int getClickType() { return clickType; }
    public String getActivity() { return activity; }
    public String getWebUrl() { return webUrl; }
    public String getUriPackageName() { return uriPackageName; }
    public Map<String, String> getParamsMap() { return paramsMap; }
    public int getNotifyId() { return notifyId; }
    public String getNotifyKey() { return notifyKey; }
    public NotificationStyle getNotificationStyle() { return notificationStyle; }
    public BrightRemindSetting getBrightRemindSetting() { return brightRemindSetting; }
    public TimeDisplaySetting getTimeDisplaySetting() { return timeDisplaySetting; }
    public AdvanceSetting getAdvanceSetting() { return advanceSetting; }
    public AdvanceSettingEx getAdvanceSettingEx() { return advanceSettingEx; }
    public AdvertisementOption getAdvertisementOption() { return advertisementOption; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole message goes as one string, so createFromParcel must read exactly one string
        // back.
        dest.writeString(MessageParser.serialize(this));
    }

    public static final Creator<MessageV3> CREATOR = new Creator<MessageV3>() {
        @Override
        public MessageV3 createFromParcel(Parcel source) {
            // Gives null for an unreadable string, so whoever unparcels this can get a null
            // message.
            return MessageParser.parse(source.readString());
        }

        @Override
        public MessageV3[] newArray(int size) {
            return new MessageV3[size];
        }
    };

    @Override
    public String toString() {
        return "MessageV3{taskId=" + taskId + ", title=" + title + ", package=" + uploadDataPackageName + "}";
    }
}

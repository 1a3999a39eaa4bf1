/*
 * Turns a MessageV3 into a flat JSON string and back, so the message can travel as one string
 * value.
 */
package com.meizu.cloud.pushsdk.handler;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

/** Carries a MessageV3 as a JSON string, for packages that take the message as a string value. */
public class MessageParser {

    /**
     * Only these ten fields are written. Title, content, click settings and the rest live inside
     * the notification string and are rebuilt from it on parse. A null value removes its key in
     * Android's JSONObject, and parse's optString with a null fallback turns the missing key back
     * into null.
     */
    public static String serialize(MessageV3 message) {
        JSONObject json = new JSONObject();
        try {
            json.put("package", message.getPackageName());
            json.put("uploadPackage", message.getUploadDataPackageName());
            json.put("timestamp", message.getPushTimestamp());
            json.put("deviceId", message.getDeviceId());
            json.put("taskId", message.getTaskId());
            json.put("seqId", message.getSeqId());
            json.put("notification", message.getNotificationMessage());
            json.put("discardable", message.isDiscardable());
            json.put("delay", message.getDelayedReportMillis());
            json.put("through", message.getThroughMessage());
        } catch (JSONException e) {
            DebugLogger.e("MessageParser", "serialize error " + e.getMessage());
        }
        return json.toString();
    }

    public static MessageV3 parse(String value) {
        try {
            JSONObject json = new JSONObject(value);
            // A missing discardable reads as false and a missing delay as 0.
            MessageV3 message = MessageV3.parse(json.optString("package", null), json.optString("uploadPackage", null),
                    json.optString("timestamp", null), json.optString("deviceId", null), json.optString("taskId", null),
                    json.optString("seqId", null), json.optString("notification", null),
                    json.optBoolean("discardable"), json.optLong("delay"));
            message.setThroughMessage(json.optString("through", null));
            return message;
        } catch (JSONException e) {
            DebugLogger.e("MessageParser", "parse error " + e.getMessage());
            // Malformed input gives null, which createFromParcel passes on as it is.
            return null;
        }
    }
}

/*
 * Copies the fields an app callback needs out of a MessageV3 and turns the params map into one
 * JSON string.
 */
package com.meizu.cloud.pushsdk.handler;

import org.json.JSONObject;

/** The part of a push message that the app's callbacks see. */
public class MzPushMessage {

    private String title;
    private String content;
    private String taskId;
    private int clickType;
    private int notifyId;
    private String selfDefineContentString;

    public static MzPushMessage fromMessageV3(MessageV3 message) {
        MzPushMessage pushMessage = new MzPushMessage();
        pushMessage.title = message.getTitle();
        pushMessage.content = message.getContent();
        pushMessage.taskId = message.getTaskId();
        pushMessage.clickType = message.getClickType();
        pushMessage.notifyId = message.getNotifyId();
        // The map becomes a JSON object string, e.g. {"k":"v"}; an empty map gives "{}".
        pushMessage.selfDefineContentString = new JSONObject(message.getParamsMap()).toString();
        return pushMessage;
    }

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getTaskId() { return taskId; }
    public int getClickType() { return clickType; }
    public int getNotifyId() { return notifyId; }
    public String getSelfDefineContentString() { return selfDefineContentString; }

    @Override
    public String toString() {
        return "MzPushMessage{title=" + title + ", content=" + content + ", taskId=" + taskId + ", params=" + selfDefineContentString + "}";
    }
}

/*
 * Plain mutable holder for the notification fields handed to the app. Every field has a getter and
 * setter with no checks, so unset strings and the params map stay null and numbers stay 0.
 */
package com.vivo.push.model;

import java.util.Map;

/**
 * 交给应用的通知消息.
 */
public class UPSNotificationMessage {
    private long msgId;
    private int targetType;
    private String tragetContent;
    private String title;
    private String content;
    /**
     * Picture URLs: NotificationTask prefers purePicUrl and falls back to coverUrl for the big
     * picture, and may null both on mobile data; iconUrl always goes to the image loader.
     */
    private String iconUrl;
    private String coverUrl;
    private String purePicUrl;
    private int skipType;
    private String skipContent;
    /**
     * Stored as given, not copied, so later changes the caller makes to the map show here.
     */
    private Map<String, String> params;

    public long getMsgId() { return this.msgId; }
    public void setMsgId(long msgId) { this.msgId = msgId; }
    public int getTargetType() { return this.targetType; }
    public void setTargetType(int targetType) { this.targetType = targetType; }
    public String getTragetContent() { return this.tragetContent; }
    public void setTragetContent(String tragetContent) { this.tragetContent = tragetContent; }
    public String getTitle() { return this.title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return this.content; }
    public void setContent(String content) { this.content = content; }
    public String getIconUrl() { return this.iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getCoverUrl() { return this.coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public String getPurePicUrl() { return this.purePicUrl; }
    public void setPurePicUrl(String purePicUrl) { this.purePicUrl = purePicUrl; }
    public int getSkipType() { return this.skipType; }
    public void setSkipType(int skipType) { this.skipType = skipType; }
    public String getSkipContent() { return this.skipContent; }
    public void setSkipContent(String skipContent) { this.skipContent = skipContent; }
    public Map<String, String> getParams() { return this.params; }
    public void setParams(Map<String, String> params) { this.params = params; }
}

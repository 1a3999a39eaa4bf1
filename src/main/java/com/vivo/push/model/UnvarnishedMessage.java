/*
 * Holds a pass-through push message and converts it to and from a four-element JSON array.
 * Position 0 is the target type, 1 the target content, 2 the content and 3 the message id. The
 * string constructor reads that order and unpackToJson writes it, so the two must change together.
 */
package com.vivo.push.model;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 透传消息; 以 JSON 数组 [targetType, tragetContent, content, msgId] 传递.
 */
public class UnvarnishedMessage {
    private int targetType;
    private String tragetContent;
    private String content;
    private long msgId;

    public UnvarnishedMessage() {
    }

    /**
     * If the text is not a JSON array, the error is logged and every field keeps its default (0 or
     * null) instead of an exception reaching the caller.
     */
    public UnvarnishedMessage(String json) {
        try {
            JSONArray array = new JSONArray(json);
            this.targetType = array.optInt(0);
            // isNull is true for a JSON null and for a missing index, so both give Java null
            // rather than text.
            this.tragetContent = array.isNull(1) ? null : array.optString(1);
            this.content = array.isNull(2) ? null : array.optString(2);
            // optLong gives 0 when the element is missing or not a number.
            this.msgId = array.optLong(3);
        } catch (JSONException e) {
            com.vivo.push.util.LogUtil.error(UnvarnishedMessage.class.getSimpleName(), json, e);
        }
    }

    public String unpackToJson() {
        return new JSONArray().put(this.targetType).put((Object) this.tragetContent)
                .put((Object) this.content).put(this.msgId).toString();
    }

    public int getTargetType() { return this.targetType; }
    public void setTargetType(int targetType) { this.targetType = targetType; }
    public String getTragetContent() { return this.tragetContent; }
    public void setTragetContent(String tragetContent) { this.tragetContent = tragetContent; }
    public String getContent() { return this.content; }
    public void setContent(String content) { this.content = content; }
    public long getMsgId() { return this.msgId; }
    public void setMsgId(long msgId) { this.msgId = msgId; }
}

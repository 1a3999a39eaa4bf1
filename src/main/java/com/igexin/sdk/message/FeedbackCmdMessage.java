/*
 * Serializable holder for a message receipt: message id, payload, client id, time and action, each
 * set once by the constructor and read through getters.
 */
package com.igexin.sdk.message;

import java.io.Serializable;

/** Receipt of a message, handed to the app. */
public class FeedbackCmdMessage implements Serializable {
    private final String messageId;
    private final String payload;
    private final String clientId;
    private final long time;
    /**
     * The action is stored exactly as given, and this class gives its values no meaning.
     */
    private final int action;

    public FeedbackCmdMessage(String messageId, String payload, String clientId, long time, int action) {
        this.messageId = messageId;
        this.payload = payload;
        this.clientId = clientId;
        this.time = time;
        this.action = action;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPayload() {
        return payload;
    }

    public String getClientId() {
        return clientId;
    }

    public long getTime() {
        return time;
    }

    public int getAction() {
        return action;
    }
}

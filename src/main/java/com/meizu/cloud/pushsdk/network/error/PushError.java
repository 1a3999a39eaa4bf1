package com.meizu.cloud.pushsdk.network.error;

/** Why a push platform request failed: the HTTP code, the body the server sent, and a message. */
public class PushError {

    private final int errorCode;
    private final String errorBody;
    private final String errorMessage;

    public PushError(int errorCode, String errorBody, String errorMessage) {
        this.errorCode = errorCode;
        this.errorBody = errorBody;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorBody() { return errorBody; }
    public String getErrorMessage() { return errorMessage; }
}

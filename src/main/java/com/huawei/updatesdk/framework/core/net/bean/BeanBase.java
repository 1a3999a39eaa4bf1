package com.huawei.updatesdk.framework.core.net.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The response of an update server request: http code, request status (0 done, 1 and 2 retried, 3 no
 * network, 5 bad request, 6 bad response), error and the server's result code.
 */
public class BeanBase {
    /**
     * Why a request failed.
     */
    public enum ErrorCode {
        INTERRUPTED, NO_NETWORK, INVALID_BODY, BEAN_ERROR, IO_ERROR, CONNECT_ERROR, ACCESS_ERROR, PARSE_ERROR
    }

    private int responseCode;

    private int status;

    private ErrorCode errorCode;

    private String errorMessage;

    private int rtnCode = -1;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return responseCode == 200 && status == 0 && rtnCode == 0;
    }

    public void fromJson(JSONObject json) throws JSONException {
        rtnCode = json.getInt("rtnCode");
    }

    public String toJson() {
        try {
            return new JSONObject().put("rtnCode", rtnCode).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}

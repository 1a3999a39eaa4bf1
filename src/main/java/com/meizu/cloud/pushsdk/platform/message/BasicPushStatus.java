/*
 * The JSON constructor keeps code and message and hands the optional value object to the
 * subclass's parseValue; the no-argument constructor and setters let a status be built without
 * JSON.
 */
package com.meizu.cloud.pushsdk.platform.message;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** A push platform answer: code, message, and a value that each kind of status reads. */
public abstract class BasicPushStatus implements Serializable {

    private String code;
    private String message;

    public BasicPushStatus() {
    }

    public BasicPushStatus(String json) {
        try {
            JSONObject object = new JSONObject(json);
            code = object.optString("code");
            message = object.optString("message");
            JSONObject value = object.optJSONObject("value");
            if (value != null) {
                // This runs inside the base constructor, before any subclass field initializers,
                // which would overwrite a field set here.
                parseValue(value);
            }
        } catch (JSONException e) {
            // Malformed JSON, or a JSONException thrown by parseValue, is only logged, leaving the
            // fields not yet set null.
            DebugLogger.e("BasicPushStatus", "parse status error " + e.getMessage());
        }
    }

    public abstract void parseValue(JSONObject value) throws JSONException;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", message=" + message + "}";
    }
}

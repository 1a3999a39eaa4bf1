/*
 * Wraps the UnRegisterStatus constructor, which parses the JSON string.
 */
package com.meizu.cloud.pushsdk.platform.message;

public class StatusParser {

    public static UnRegisterStatus parseUnRegisterStatus(String json) {
        return new UnRegisterStatus(json);
    }
}

/*
 * Holds one notification message's task id, push type, title, text, click type and extra
 * parameters, set once in the constructor and read back through getters, and travels as a single
 * serializable value.
 */
package com.meizu.cloud.pushsdk.notification;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The serialized form in which the push service hands over a notification message. */
public class MPushMessage implements Serializable {

    private String taskId;
    private String pushType;
    private String title;
    private String content;
    private int clickType;
    private HashMap<String, String> params = new HashMap<>();

    public MPushMessage(String taskId, String pushType, String title, String content, int clickType, Map<String, String> params) {
        this.taskId = taskId;
        this.pushType = pushType;
        this.title = title;
        this.content = content;
        this.clickType = clickType;
        // The entries are copied into this message's own map, so later changes to the caller's map
        // do not show here; a null map throws NullPointerException.
        this.params.putAll(params);
    }

    public String getTaskId() { return taskId; }
    public String getPushType() { return pushType; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public int getClickType() { return clickType; }
    public Map<String, String> getParams() { return params; }
}

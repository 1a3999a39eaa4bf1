/*
 * Holds one push task's ids, a stop flag and its action beans in a map keyed by action id. The
 * current and per action ids are ints that only change together, through setCurrentActionid.
 */
package com.igexin.push.extension.mod;

import java.util.HashMap;
import java.util.Map;

public class PushTaskBean {
    private String id;
    private String appid;
    private String taskId;
    private String messageId;
    private int currentActionid;
    private int perActionid;
    private boolean stop;
    /**
     * HashMap, so lookups by action id take the last bean put under it, and the map is not
     * synchronized.
     */
    private final Map<String, BaseActionBean> actions = new HashMap<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getCurrentActionid() {
        return currentActionid;
    }

    // the action that ran before becomes the previous one
    public void setCurrentActionid(int currentActionid) {
        // Example: with current 1, setCurrentActionid(3) leaves perActionid 1 and current 3.
        // Setting the same id twice makes both equal, and both start at 0.
        this.perActionid = this.currentActionid;
        this.currentActionid = currentActionid;
    }

    public int getPerActionid() {
        return perActionid;
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public void putBaseAction(BaseActionBean action) {
        // A second bean with the same action id replaces the first.
        actions.put(action.getActionId(), action);
    }

    public BaseActionBean getBaseAction(String actionId) {
        // Null when no bean has that action id.
        return actions.get(actionId);
    }
}

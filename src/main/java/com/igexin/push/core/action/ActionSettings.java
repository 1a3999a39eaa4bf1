/*
 * Data bean on BaseActionBean carrying many settings fields, all public, with private getters and
 * setters beside them. Most fields keep plain Java defaults or the initializers on their
 * declarations, and the constructor fills in the rest. setPriorityLevel is the only public method
 * and the only one that checks its input.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.igexin.push.extension.mod.BaseActionBean;

public final class ActionSettings extends BaseActionBean {

    /**
     * Until set, serverUrl, serverHost and taskId stay null, retryCount stays 0 and enabled stays
     * false.
     */
    public String serverUrl;
    public String serverHost;
    public String taskId;
    public int retryCount;
    public boolean enabled;

    /**
     * All three allow flags start true, so only an explicit setter call turns one off.
     */
    public boolean allowWifi = true;

    public boolean allowMobile = true;

    public boolean allowBackground = true;

    /**
     * Both filter fields start null.
     */
    public String filterKey = null;

    public String filterValue = null;

    public int priority = 0;

    /**
     * setPriorityLevel keeps this in 0..4, but as a public field it can also be written directly
     * with any value; it starts at 3, the same value used for out-of-range input.
     */
    public int priorityLevel = 3;

    /**
     * Starts at 0 and changes only through setMaxCount or a direct field write.
     */
    public int maxCount = 0;
    public String actionKey;
    public String actionTag;
    public String payload;
    public int mode;
    public String template;
    public boolean cancelled;
    public String target;
    public String source;
    public int level;
    public String label;
    public String extra;
    public boolean autoStart;
    public boolean keepAlive;

    public int extraFlag;

    public int extraOption;

    /**
     * actionKey and actionTag receive one shared interned string, so they compare equal by
     * reference until either is changed. payload starts as an empty string, not null, mode starts
     * at 1, and autoStart and keepAlive start true, while template, target, source, label and
     * extra are left null.
     */
    public ActionSettings() {
        String str = H1e7ab8b2._se_v1("").intern();
        this.actionKey = str;
        this.actionTag = str;
        this.payload = "";
        this.mode = 1;
        this.template = null;
        this.cancelled = false;
        this.target = null;
        this.source = null;
        this.level = 0;
        this.label = null;
        this.extra = null;
        this.autoStart = true;
        this.keepAlive = true;
        this.extraFlag = 0;
        this.extraOption = 0;
    }

    private boolean isAllowBackground() {
        return allowBackground;
    }

    private int getMaxCount() {
        return maxCount;
    }

    private String getPayload() {
        return payload;
    }

    private void setActionKey(String actionKey) {
        this.actionKey = actionKey;
    }

    private void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    private boolean isEnabled() {
        return enabled;
    }

    /**
     * No method in this class sets enabled back to false; only a direct write to the public field
     * can.
     */
    private void enable() {
        enabled = true;
    }

    private void setMode(int mode) {
        this.mode = mode;
    }

    private void setActionTag(String actionTag) {
        this.actionTag = actionTag;
    }

    private void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    private String getActionKey() {
        return actionKey;
    }

    private void setLevel(int level) {
        this.level = level;
    }

    private void setTemplate(String template) {
        this.template = template;
    }

    private void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    private String getActionTag() {
        return actionTag;
    }

    private void setExtraOption(int value) {
        extraOption = value;
    }

    private void setSource(String source) {
        this.source = source;
    }

    private void setAllowWifi(boolean allowWifi) {
        this.allowWifi = allowWifi;
    }

    private int getPriorityLevel() {
        return priorityLevel;
    }

    private void setExtraFlag(int value) {
        extraFlag = value;
    }

    private void setExtra(String extra) {
        this.extra = extra;
    }

    private void setAllowMobile(boolean allowMobile) {
        this.allowMobile = allowMobile;
    }

    private int getMode() {
        return mode;
    }

    private void setPriority(int value) {
        priority = value;
    }

    private void setTarget(String target) {
        this.target = target;
    }

    private void setAllowBackground(boolean allowBackground) {
        this.allowBackground = allowBackground;
    }

    private String getTemplate() {
        return template;
    }

    private void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    private void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    private void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    private void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    private boolean isCancelled() {
        return cancelled;
    }

    private String getSource() {
        return source;
    }

    private void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    private int getLevel() {
        return level;
    }

    private void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
    }

    private String getExtra() {
        return extra;
    }

    private void setLabel(String label) {
        this.label = label;
    }

    private void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    private boolean isKeepAlive() {
        return keepAlive;
    }

    private int getExtraOption() {
        return extraOption;
    }

    private void setPayload(String payload) {
        this.payload = payload;
    }

    private String getTarget() {
        return target;
    }

    private String getServerUrl() {
        return serverUrl;
    }

    private String getServerHost() {
        return serverHost;
    }

    private String getFilterKey() {
        return filterKey;
    }

    private String getFilterValue() {
        return filterValue;
    }

    private String getLabel() {
        return label;
    }

    private boolean isAutoStart() {
        return autoStart;
    }

    private int getExtraFlag() {
        return extraFlag;
    }

    private int getPriority() {
        return priority;
    }

    private String getTaskId() {
        return taskId;
    }

    private int getRetryCount() {
        return retryCount;
    }

    private boolean isAllowWifi() {
        return allowWifi;
    }

    private boolean isAllowMobile() {
        return allowMobile;
    }

    /**
     * For example, 5 or -1 gives 3, while 0 and 4 are kept as given.
     */
    public final void setPriorityLevel(int level) {
        // Values outside 0..4 fall back to the default level 3
        if (level > 4 || level < 0) {
            this.priorityLevel = 3;
        } else {
            this.priorityLevel = level;
        }
    }
}

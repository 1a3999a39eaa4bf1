/*
 * Data bean that turns baseUrl into a request URL. buildUrl can append the app id from PushConfig
 * and a session id from PushCore, joining each with one of two connector strings chosen by whether
 * the text already holds a separator. The methods here only turn the two flags on, never off.
 * sessionId is stored, but buildUrl reads the id from PushCore instead.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushConfig;
import com.igexin.push.extension.mod.BaseActionBean;

public final class ActionUrl extends BaseActionBean {
    public String baseUrl;
    public boolean appendAppId;
    public boolean appendSessionId;
    public String sessionId;

    private void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    private String getBaseUrl() {
        return baseUrl;
    }

    private void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    private boolean isAppendAppId() {
        return appendAppId;
    }

    private void enableAppendAppId() {
        appendAppId = true;
    }

    private boolean isAppendSessionId() {
        return appendSessionId;
    }

    private void enableAppendSessionId() {
        appendSessionId = true;
    }

    private String getSessionId() {
        return sessionId;
    }

    /**
     * With both flags false, this returns baseUrl unchanged, even when it is null. With either
     * flag set, a null baseUrl throws NullPointerException at indexOf.
     */
    public final String buildUrl() {
        String templateId = this.baseUrl;
        String sep = H1e7ab8b2._se_v1("").intern();
        // The joining text depends on whether the url already holds the separator
        if (this.appendAppId) {
            // A separator found at position 0 counts the same as an absent one, because the test
            // is greater than 0.
            if (templateId.indexOf(sep) > 0) {
                templateId = templateId + H1e7ab8b2._se_v1("").intern() + PushConfig.appId;
            } else {
                templateId = templateId + H1e7ab8b2._se_v1("").intern() + PushConfig.appId;
            }
        }
        if (this.appendSessionId) {
            // init runs before getSessionId. A null id skips this append, and the separator check
            // below sees any app id already added above.
            PushCore.sessionManager.init();
            String sid = PushCore.getSessionId();
            if (sid != null) {
                if (templateId.indexOf(sep) > 0) {
                    templateId = templateId + H1e7ab8b2._se_v1("").intern() + sid;
                } else {
                    templateId = templateId + H1e7ab8b2._se_v1("").intern() + sid;
                }
            }
        }
        return templateId;
    }
}

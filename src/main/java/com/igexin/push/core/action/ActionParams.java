/*
 * Data bean on BaseActionBean holding five text fields with private accessors. title, body and
 * iconUrl start as empty strings, channelName starts null, and sound gets its value in the
 * constructor.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.igexin.push.extension.mod.BaseActionBean;

public final class ActionParams extends BaseActionBean {
    public String title = "";
    public String body = "";
    public String iconUrl = "";
    private String channelName;
    public String sound;

    public ActionParams() {
        // sound starts from the interned value of H1e7ab8b2._se_v1, so it is non-null until
        // setSound replaces it.
        this.sound = H1e7ab8b2._se_v1("").intern();
    }

    private String getChannelName() {
        return channelName;
    }

    private void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    private String getTitle() {
        return title;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private String getBody() {
        return body;
    }

    private void setBody(String body) {
        this.body = body;
    }

    private String getIconUrl() {
        return iconUrl;
    }

    private void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    private String getSound() {
        return sound;
    }

    private void setSound(String sound) {
        this.sound = sound;
    }
}

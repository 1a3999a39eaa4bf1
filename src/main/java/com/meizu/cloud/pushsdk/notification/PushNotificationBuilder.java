/*
 * Carries the context, the package a click should open, and the small icon for push notifications;
 * the icon starts as the app's own and may be replaced with setSmallIcon.
 */
package com.meizu.cloud.pushsdk.notification;

import android.content.Context;

/** What the app may set on the notifications that push messages show. */
public class PushNotificationBuilder {

    private final Context context;
    private String clickPackageName;
    private int smallIcon;

    public PushNotificationBuilder(Context context) {
        this.context = context;
        // An application icon of 0 means none is set, so the system chat icon is used instead.
        this.smallIcon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
    }

    public Context getContext() { return context; }
    public String getClickPackageName() { return clickPackageName; }
    public void setClickPackageName(String clickPackageName) { this.clickPackageName = clickPackageName; }
    public int getSmallIcon() { return smallIcon; }
    public void setSmallIcon(int smallIcon) { this.smallIcon = smallIcon; }
}

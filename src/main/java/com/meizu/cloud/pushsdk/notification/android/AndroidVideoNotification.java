package com.meizu.cloud.pushsdk.notification.android;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

/** A video message shows as a standard notification; its click opens the video. */
public class AndroidVideoNotification extends AndroidStandardNotification {

    public AndroidVideoNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}

/*
 * Adds nothing of its own: the big-picture style, with the message content as summary text, comes
 * from PurePictureNotification.
 */
package com.meizu.cloud.pushsdk.notification.android;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.PurePictureNotification;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

public class AndroidExpandablePicNotification extends PurePictureNotification {

    public AndroidExpandablePicNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}

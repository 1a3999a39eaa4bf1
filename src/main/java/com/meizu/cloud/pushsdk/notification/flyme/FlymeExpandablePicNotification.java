/*
 * Adds no behaviour: through AndroidExpandablePicNotification it gets PurePictureNotification's
 * big-picture style, with the message content as summary and no picture loaded.
 */
package com.meizu.cloud.pushsdk.notification.flyme;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.android.AndroidExpandablePicNotification;

/** Flyme shows this layout as Android does. */
public class FlymeExpandablePicNotification extends AndroidExpandablePicNotification {

    public FlymeExpandablePicNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}

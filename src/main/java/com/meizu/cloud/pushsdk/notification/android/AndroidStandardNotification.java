/*
 * A plain notification with no style of its own; it passes its context and builder straight on to
 * DefaultNotification.
 */
package com.meizu.cloud.pushsdk.notification.android;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.DefaultNotification;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

public class AndroidStandardNotification extends DefaultNotification {

    public AndroidStandardNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}

/*
 * Adds no behaviour: the constructor hands context and builder on through
 * AndroidStandardNotification to DefaultNotification, and neither class here overrides
 * appendStyle.
 */
package com.meizu.cloud.pushsdk.notification.flyme;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.android.AndroidStandardNotification;

/** Flyme shows this layout as Android does. */
public class FlymeStandardNotification extends AndroidStandardNotification {

    public FlymeStandardNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}

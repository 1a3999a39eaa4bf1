/*
 * Adds no behaviour: AndroidExpandableTextNotification's appendStyle sets a BigTextStyle holding
 * the message content, so the expanded view shows all of it.
 */
package com.meizu.cloud.pushsdk.notification.flyme;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.android.AndroidExpandableTextNotification;

/** Flyme shows this layout as Android does. */
public class FlymeExpandableTextNotification extends AndroidExpandableTextNotification {

    public FlymeExpandableTextNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}

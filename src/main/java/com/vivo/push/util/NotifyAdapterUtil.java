/*
 * Removes the app's notifications from the status bar, either all at once or the one whose
 * notification id equals a message id cast to int, as they are posted.
 */
package com.vivo.push.util;

import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

/**
 * 推送通知的取消与撤回; 通知以消息 id 为通知 id.
 */
public final class NotifyAdapterUtil {
    private NotifyAdapterUtil() {
    }

    public static void cancelNotify(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // cancelAll clears every notification this app posted, not only push ones.
            manager.cancelAll();
        }
    }

    /** Withdraws the shown notification of a message; false when none is shown. */
    public static boolean repealNotifyById(Context context, long msgId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return false;
        }
        // Only this app's currently shown notifications are listed; an absent id returns false.
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            // The cast keeps the low 32 bits, the same as when posting, so the ids match.
            if (shown.getId() == (int) msgId) {
                manager.cancel((int) msgId);
                return true;
            }
        }
        return false;
    }
}

package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

/** Do-not-disturb policy access, which reading the volumes needs. */
public final class NotificationPolicyHelper {
    private final NotificationManager notificationManager;

    public NotificationPolicyHelper(NotificationManager notificationManager) {
        this.notificationManager = notificationManager;
    }

    public boolean isAccessGranted() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || notificationManager.isNotificationPolicyAccessGranted();
    }

    /** Opens the system screen where the user grants the access. */
    public void requestPolicyAccess(Context context) {
        context.startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

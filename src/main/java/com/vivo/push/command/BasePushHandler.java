/*
 * Handles the shared checks for push command handlers: signature verification of pushed content
 * and a check of whether the app can currently show notifications. verifySignature tests its
 * inputs in a fixed order, then Base64-decodes the signature (NO_WRAP) and passes it with the
 * content bytes and key to SignatureUtil.verify. checkNotificationStatus turns the
 * NotificationManager state into a status code. Subclasses use the context inherited from
 * BaseHandler, and setCallback fills the public callback field.
 */
package com.vivo.push.command;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.BaseHandler;
import com.vivo.push.PushCommand;
import com.vivo.push.PushManager;
import com.vivo.push.sdk.PushMessageCallback;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.SignatureUtil;

import java.security.PublicKey;

public abstract class BasePushHandler extends BaseHandler {
    /**
     * Set only through setCallback; this class never reads it, so subclasses must handle a null
     * value when no callback was set.
     */
    public PushMessageCallback callback;

    public BasePushHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    public final void setCallback(PushMessageCallback pushMessageCallback) {
        this.callback = pushMessageCallback;
    }

    /**
     * The order of checks matters: when verification is turned off in PushManager the result is
     * true even for a null key or empty input; only when it is on do a null key, empty content or
     * empty signature each return false.
     */
    public final boolean verifySignature(PublicKey publicKey, String content, String signature) {
        String failurePrefix = H1e7ab8b2._se_v1("").intern();
        boolean enabled = PushManager.getInstance().isVerifyEnabled();
        String tag = H1e7ab8b2._se_v1("").intern();
        if (!enabled) {
            LogUtil.debug(tag, H1e7ab8b2._se_v1("").intern());
            return true;
        } else if (publicKey == null) {
            LogUtil.debug(tag, H1e7ab8b2._se_v1("").intern());
            return false;
        } else if (TextUtils.isEmpty(content)) {
            LogUtil.debug(tag, H1e7ab8b2._se_v1("").intern());
            return false;
        } else if (TextUtils.isEmpty(signature)) {
            LogUtil.debug(tag, H1e7ab8b2._se_v1("").intern());
            return false;
        } else {
            try {
                StringBuilder sb = new StringBuilder();
                // The log line carries the content's hashCode rather than the content itself,
                // followed by the raw signature.
                sb.append(content.hashCode());
                sb.append(H1e7ab8b2._se_v1("").intern());
                sb.append(signature);
                LogUtil.debug(tag, sb.toString());
                // Base64.decode throws IllegalArgumentException on malformed input and getBytes
                // with a charset name can throw UnsupportedEncodingException; both land in the
                // catch below and give false.
                boolean verified = SignatureUtil.verify(content.getBytes(H1e7ab8b2._se_v1("").intern()), publicKey, Base64.decode(signature, Base64.NO_WRAP));
                if (!verified) {
                    LogUtil.debug(tag, failurePrefix.concat(content));
                    // A failed check is logged twice: to the debug log and through logWithContext,
                    // each time with the full content appended to the failure prefix.
                    LogUtil.logWithContext(this.context, failurePrefix.concat(content));
                    return false;
                }
                LogUtil.debug(tag, H1e7ab8b2._se_v1("").intern());
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.debug(tag, H1e7ab8b2._se_v1("").intern());
                return false;
            }
        }
    }

    /**
     * Returns 2104 when notifications are off for the whole app, 2121 when on API 26+ the named
     * channel exists with IMPORTANCE_NONE, and 0 otherwise, including when the manager is null or
     * the channel lookup throws. The app-wide check runs first, so an app with notifications off
     * gets 2104 even if its channel is also blocked.
     */
    public final int checkNotificationStatus() {
        int sdkVersion = Build.VERSION.SDK_INT;
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(H1e7ab8b2._se_v1("").intern());
        if (notificationManager != null && !notificationManager.areNotificationsEnabled()) {
            return 2104;
        }
        // Notification channels exist only from API 26, so older devices skip straight to 0.
        if (sdkVersion >= 26 && notificationManager != null) {
            try {
                NotificationChannel notificationChannel = notificationManager.getNotificationChannel(H1e7ab8b2._se_v1("").intern());
                if (notificationChannel != null && notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    return 2121;
                }
            } catch (Exception unused) {
                // The exception is only logged; control falls through to the return of 0.
                LogUtil.warn(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            }
        }
        return 0;
    }
}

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
    public PushMessageCallback callback;

    public BasePushHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    public final void setCallback(PushMessageCallback pushMessageCallback) {
        this.callback = pushMessageCallback;
    }

    public final boolean verifySignature(PublicKey publicKey, String str, String str2) {
        String str3 = H1e7ab8b2._se_v1("").intern();
        boolean enabled = PushManager.getInstance().isVerifyEnabled();
        String str4 = H1e7ab8b2._se_v1("").intern();
        if (!enabled) {
            LogUtil.debug(str4, H1e7ab8b2._se_v1("").intern());
            return true;
        } else if (publicKey == null) {
            LogUtil.debug(str4, H1e7ab8b2._se_v1("").intern());
            return false;
        } else if (TextUtils.isEmpty(str)) {
            LogUtil.debug(str4, H1e7ab8b2._se_v1("").intern());
            return false;
        } else if (TextUtils.isEmpty(str2)) {
            LogUtil.debug(str4, H1e7ab8b2._se_v1("").intern());
            return false;
        } else {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(str.hashCode());
                sb.append(H1e7ab8b2._se_v1("").intern());
                sb.append(str2);
                LogUtil.debug(str4, sb.toString());
                boolean a = SignatureUtil.verify(str.getBytes(H1e7ab8b2._se_v1("").intern()), publicKey, Base64.decode(str2, 2));
                if (!a) {
                    String concat = str3.concat(str);
                    LogUtil.debug(str4, concat);
                    LogUtil.logWithContext(this.context, str3.concat(str));
                    return false;
                }
                LogUtil.debug(str4, H1e7ab8b2._se_v1("").intern());
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.debug(str4, H1e7ab8b2._se_v1("").intern());
                return false;
            }
        }
    }

    public final int checkNotificationStatus() {
        int i = Build.VERSION.SDK_INT;
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(H1e7ab8b2._se_v1("").intern());
        if (notificationManager != null && !notificationManager.areNotificationsEnabled()) {
            return 2104;
        }
        if (i >= 26 && notificationManager != null) {
            try {
                NotificationChannel notificationChannel = notificationManager.getNotificationChannel(H1e7ab8b2._se_v1("").intern());
                if (notificationChannel != null && notificationChannel.getImportance() == 0) {
                    return 2121;
                }
            } catch (Exception unused) {
                LogUtil.warn(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            }
        }
        return 0;
    }
}

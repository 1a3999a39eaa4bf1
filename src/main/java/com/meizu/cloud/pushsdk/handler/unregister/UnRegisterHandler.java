/*
 * Recognises unregister result intents and returns 1024 as its type. It delivers the parsed
 * UnRegisterStatus to the handler callback. parseIntent prefers a text form of the status, parsed
 * by StatusParser, and falls back to a serialized status object. A successful unregister also
 * clears the stored push id for this app's own package. showNotification displays nothing; it only
 * forwards the status to onUnRegisterStatus.
 */
package com.meizu.cloud.pushsdk.handler.unregister;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.base.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.platform.message.StatusParser;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.meizu.cloud.pushsdk.util.PackageUsageRecorder;

public class UnRegisterHandler extends BaseMessageHandler
{
    public UnRegisterHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public int getType()
    {
        return 1024;
    }

    public void handleStatus(UnRegisterStatus status, NotificationCallback callback) {
        // Does nothing when the callback or the status is null, so a status that failed to parse
        // reaches no listener.
        if (getCallback() != null && status != null) getCallback().onUnRegisterStatus(getContext(), status);
    }

    @Override
    public void showNotification(Object obj, NotificationCallback callback) {
        handleStatus((UnRegisterStatus) obj, callback);
    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        String action = intent.getAction();
        if (H1e7ab8b2._se_v1("").intern().equals(action)) {
            String type = getOptionString(intent);
            if (H1e7ab8b2._se_v1("").intern().equals(type)) return true;
        }
        return false;
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseUnRegisterStatus(intent);
    }

    public UnRegisterStatus parseUnRegisterStatus(Intent intent) {
        // Text content takes priority: a non-empty string is parsed and the serializable extra is
        // not read.
        String contents = intent.getStringExtra(H1e7ab8b2._se_v1("").intern());
        UnRegisterStatus unRegisterStatus;
        if (!TextUtils.isEmpty(contents)) unRegisterStatus = StatusParser.parseUnRegisterStatus(contents);
        else unRegisterStatus = (UnRegisterStatus) intent.getSerializableExtra(H1e7ab8b2._se_v1("").intern());
        // Only a successful unregister stores an empty push id for this app's package; failed or
        // missing statuses leave the stored id untouched.
        if (unRegisterStatus != null && unRegisterStatus.isUnRegisterSuccess()) PackageUsageRecorder.savePushId(getContext(), "", getContext().getPackageName());
        return unRegisterStatus;
    }


}

/*
 * Sends one tag operation for a package to the push server, with an integer mode that starts at 3
 * choosing the operation. executeRequest sends mode 0 as an upload of the tag string, 1 as an
 * unsubscribe of it, 2 as an unsubscribe of all tags and 3 as a check of the subscribed tags. It
 * then turns the PushResult into a SubTagsStatus. The base task's hooks route checking to
 * checkParameters, the request to executeRequest and delivery to sendSubTagsStatus.
 * sendSubTagsStatus sends to targetPackage, or to the app's own package when that is empty. No
 * local state is read or written.
 */
package com.meizu.cloud.pushsdk.platform.settings;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.network.error.PushError;
import com.meizu.cloud.pushsdk.network.result.PushResult;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.request.PushApiClient;

import java.util.concurrent.ScheduledExecutorService;

public class SubTagsPlatform extends PlatformTask {
    /**
     * Defaults to 3, so a task whose mode is never set only checks the subscribed tags.
     */
    private int mode = 3;
    /**
     * Tag text passed unchanged to upload and unsubscribe. Modes 2 and 3 do not read it.
     */
    private String tag;
    private String token;

    public void setTag(String tags) {
        this.tag = tags;
    }

    public void sendSubTagsStatus(SubTagsStatus status) {
        PlatformMessageSender.sendSubTagsStatus(this.context, TextUtils.isEmpty(this.targetPackage) ? this.context.getPackageName() : this.targetPackage, status);
    }

    public SubTagsPlatform(Context context, String appId, String appKey, String token, PushApiClient client, ScheduledExecutorService executor) {
        this(context, appId, appKey, client, executor);
        this.token = token;
    }

    public SubTagsPlatform(Context context, String appId, String appKey, PushApiClient client, ScheduledExecutorService executor) {
        super(context, appId, appKey, client, executor);
    }

    public SubTagsPlatform(Context context, PushApiClient client, ScheduledExecutorService executor, boolean isOldPush) {
        this(context, client, executor);
        this.checkPackage = isOldPush;
    }

    public SubTagsPlatform(Context context, PushApiClient client, ScheduledExecutorService executor) {
        // appId, appKey and token start null, so isReady is false until they are set.
        this(context, (String) null, (String) null, (String) null, client, executor);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public boolean isReady() {
        return !TextUtils.isEmpty(this.appId) && !TextUtils.isEmpty(this.appKey) && !TextUtils.isEmpty(this.token);
    }

    @Override
    public Intent buildIntent() {
        Intent intent = new Intent();
        intent.putExtra(H1e7ab8b2._se_v1("").intern(), this.appId);
        intent.putExtra(H1e7ab8b2._se_v1("").intern(), this.appKey);
        intent.putExtra(H1e7ab8b2._se_v1("").intern(), this.context.getPackageName());
        intent.putExtra(H1e7ab8b2._se_v1("").intern(), this.token);
        intent.putExtra(H1e7ab8b2._se_v1("").intern(), getType());
        intent.putExtra(H1e7ab8b2._se_v1("").intern(), this.mode);
        // The tag goes into the intent exactly as set, including null when setTag was never
        // called.
        intent.putExtra(H1e7ab8b2._se_v1("").intern(), this.tag);
        return intent;
    }

    @Override
    public BasicPushStatus queryStatus() {
        return executeRequest();
    }

    @Override
    public BasicPushStatus buildStatus() {
        return checkParameters();
    }

    @Override
    public BasicPushStatus buildFallbackStatus() {
        // Tag operations have no fallback status; getNullStatus always returns null.
        return getNullStatus();
    }

    @Override
    public void handleStatus(BasicPushStatus status) {
        sendSubTagsStatus((SubTagsStatus) status);
    }

    @Override
    public int getType() {
        return 4;
    }

    /**
     * Uses the same check order as the switch task: appId, then appKey, then token. The first
     * empty field picks the message, and when none is empty only the code is set.
     */
    public SubTagsStatus checkParameters() {
        SubTagsStatus status = new SubTagsStatus();
        status.setCode(H1e7ab8b2._se_v1("").intern());
        String message;
        if (TextUtils.isEmpty(this.appId)) {
            message = H1e7ab8b2._se_v1("").intern();
        } else if (TextUtils.isEmpty(this.appKey)) {
            message = H1e7ab8b2._se_v1("").intern();
        } else if (TextUtils.isEmpty(this.token)) {
            message = H1e7ab8b2._se_v1("").intern();
        } else {
            // All parameters present: no message is set
            return status;
        }
        status.setMessage(message);
        return status;
    }

    public SubTagsStatus executeRequest() {
        PushResult<String> result;
        SubTagsStatus status = new SubTagsStatus();
        int mode = this.mode;
        if (mode == 0) {
            result = this.config.requestTagUpload(this.appId, this.appKey, this.token, this.tag);
        } else if (mode == 1) {
            result = this.config.unsubscribeTags(this.appId, this.appKey, this.token, this.tag);
        } else if (mode == 2) {
            result = this.config.unsubscribeAllTags(this.appId, this.appKey, this.token);
        } else if (mode != 3) {
            result = null;
        } else {
            result = this.config.checkSubscribeTags(this.appId, this.appKey, this.token);
        }
        String logTag = H1e7ab8b2._se_v1("").intern();
        if (result == null) {
            DebugLogger.e(logTag, H1e7ab8b2._se_v1("").intern());
            return null;
        }
        if (result.isSuccess()) {
            // On success the status is rebuilt from the reply body, replacing the empty one
            // created above.
            status = new SubTagsStatus(result.getResult());
            DebugLogger.e(logTag, H1e7ab8b2._se_v1("").intern() + status);
        } else {
            PushError error = result.getError();
            if (error.getErrorBody() != null) {
                DebugLogger.e(logTag, H1e7ab8b2._se_v1("").intern() + error.getErrorCode() + H1e7ab8b2._se_v1("").intern() + error.getErrorBody());
            }
            // On failure the empty status gets the numeric error code as text, plus the error
            // message.
            status.setCode(String.valueOf(error.getErrorCode()));
            status.setMessage(error.getErrorMessage());
            DebugLogger.e(logTag, H1e7ab8b2._se_v1("").intern() + status);
        }
        return status;
    }

    public SubTagsStatus getNullStatus() {
        return null;
    }
}

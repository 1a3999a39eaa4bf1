/*
 * Subscribes, unsubscribes or reads a per-app push alias on top of the PlatformTask flow, selected
 * by the sub-alias type 0, 1 or 2. When a push service is available, types 0 and 1 are sent as an
 * intent, while type 2 is answered from the locally stored alias through the fallback status.
 * Otherwise querySubAliasStatus calls PushApiClient directly. It skips the network when the stored
 * alias and the per-key pending flag show nothing to confirm. sendStatus delivers every result to
 * targetPackage, or to the app's own package when none is set.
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
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.request.PushApiClient;
import com.meizu.cloud.pushsdk.util.PackageUsageRecorder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Extends the raw PlatformTask, so the hooks take BasicPushStatus and handleStatus casts; a status
 * that is not a SubAliasStatus throws ClassCastException.
 */
public class SubAliasTask extends PlatformTask
{

    /**
     * Sub-alias operation: 0 calls subscribeAlias, 1 calls unsubscribeAlias and 2 reads the stored
     * alias; other values match no switch case. Separate from getType, which returns 8.
     */
    private int type;
    private String alias;
    /**
     * Per-instance pending flags keyed by targetPackage, a fixed string and type, where a null
     * targetPackage becomes "null" in the key. A missing entry counts as pending, so the first
     * type 0 or 1 query for a key always reaches the server.
     */
    private final Map<String, Boolean> aliasUpdated = new HashMap<String, Boolean>();
    private String pushId;

    /**
     * appId, appKey and pushId start as null, so isReady stays false until the setters fill them
     * in.
     */
    public SubAliasTask(Context context, PushApiClient client, ScheduledExecutorService executor) {
        this(context, null, null, null, client, executor);
    }

    public SubAliasTask(Context context, PushApiClient client, ScheduledExecutorService executor, boolean checkPackage) {
        this(context, client, executor);
        this.checkPackage = checkPackage;
    }

    public SubAliasTask(Context context, String appId, String appKey, PushApiClient client, ScheduledExecutorService executor) {
        super(context, appId, appKey, client, executor);
    }

    public SubAliasTask(Context context, String appId, String appKey, String pushId, PushApiClient client, ScheduledExecutorService executor) {
        this(context, appId, appKey, client, executor);
        this.pushId = pushId;
    }

    private void saveState(boolean processing) {
        this.aliasUpdated.put(this.targetPackage + H1e7ab8b2._se_v1("").intern() + this.type, processing);
    }

    private void storeAlias(String alias) {
        // Falls back to the app's own package when targetPackage is empty, matching loadAlias and
        // sendStatus.
        String aliasTarget = !TextUtils.isEmpty(this.targetPackage) ? this.targetPackage : this.context.getPackageName();
        PackageUsageRecorder.putSubAlias(this.context, aliasTarget, alias);
    }

    private String loadAlias() {
        String pkg = !TextUtils.isEmpty(this.targetPackage) ? this.targetPackage : this.context.getPackageName();
        return PackageUsageRecorder.getSubAlias(this.context, pkg);
    }

    /**
     * True when the key has no entry or its flag is still true; only saveState(false) after a
     * confirmed response makes it false.
     */
    private boolean needsUpdate() {
        Boolean changed = this.aliasUpdated.get(this.targetPackage + H1e7ab8b2._se_v1("").intern() + this.type);
        return changed == null || changed;
    }

    /**
     * True only when the task is disabled and targetPackage equals a fixed string; only then is
     * the stored alias written before the request.
     */
    private boolean isDefaultTarget() {
       return !this.enabled && H1e7ab8b2._se_v1("").intern().equals(this.targetPackage);
    }

    public void setSubAliasType(int type) {
        this.type = type;
    }

    @Override
    public void handleStatus(BasicPushStatus result) {
        this.sendStatus((SubAliasStatus) result);
    }

    public void sendStatus(SubAliasStatus result) {
        String targetPackage = !TextUtils.isEmpty(this.targetPackage) ? this.targetPackage : this.context.getPackageName();
        PlatformMessageSender.sendSubAliasStatus(context, targetPackage, result);
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * All three must be non-empty; otherwise process reports buildStatus instead.
     */
    @Override
    public boolean isReady() {
        return !TextUtils.isEmpty(this.appId)
                && !TextUtils.isEmpty(this.appKey)
                && !TextUtils.isEmpty(this.pushId);

    }

    @Override
    public BasicPushStatus buildStatus() {
        return this.buildInvalidParamsStatus();
    }

    @Override
    public Intent buildIntent() {
        Intent intent = null;

        // Type 2 builds no intent, so a dispatched read is answered only by buildFallbackSubAlias.
        if (2 != this.type) {
            intent = new Intent();
            intent.putExtra(H1e7ab8b2._se_v1("").intern(), this.appId);
            intent.putExtra(H1e7ab8b2._se_v1("").intern(), this.appKey);
            intent.putExtra(H1e7ab8b2._se_v1("").intern(), this.context.getPackageName());
            intent.putExtra(H1e7ab8b2._se_v1("").intern(), this.pushId);
            // Carries both the task type (8) and the sub-alias type.
            intent.putExtra(H1e7ab8b2._se_v1("").intern(), this.getType());
            intent.putExtra(H1e7ab8b2._se_v1("").intern(), this.type);
            intent.putExtra(H1e7ab8b2._se_v1("").intern(), this.alias);
        }

        return intent;
    }

    @Override
    public BasicPushStatus queryStatus() {
        return this.querySubAliasStatus();
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    @Override
    public BasicPushStatus buildFallbackStatus() {
        return this.buildFallbackSubAlias();
    }

    /**
     * Returning 8 makes isNoRetry false, so process always builds the fallback status when
     * dispatching.
     */
    @Override
    public int getType() {
        return 8;
    }

    /**
     * Checks appId, appKey and pushId in that order, so only the first missing one sets the
     * message. With all present, the status carries just the code. Both return points give the
     * same object.
     */
    public SubAliasStatus buildInvalidParamsStatus() {
        SubAliasStatus subAliasStatus = new SubAliasStatus();

        subAliasStatus.setCode(H1e7ab8b2._se_v1("").intern());
        if (TextUtils.isEmpty(this.appId)) {
            subAliasStatus.setMessage(H1e7ab8b2._se_v1("").intern());
        } else if (TextUtils.isEmpty(this.appKey)) {
            subAliasStatus.setMessage(H1e7ab8b2._se_v1("").intern());
        } else if (TextUtils.isEmpty(this.pushId)) {
            subAliasStatus.setMessage(H1e7ab8b2._se_v1("").intern());
        } else {
            return subAliasStatus;
        }
        return subAliasStatus;
    }

    /**
     * Starts with the pushId and an empty message; a successful response later replaces this
     * object entirely.
     */
    public SubAliasStatus querySubAliasStatus() {
        SubAliasStatus subAlias = new SubAliasStatus();
        PushResult result = null;

        subAlias.setPushId(pushId);
        subAlias.setMessage("");
        String statusCode = H1e7ab8b2._se_v1("").intern();
        switch(this.type) {

            case 0:
                // alias must be non-null here, or equals throws NullPointerException. Example:
                // stored "a", alias "a" and flag false give a local answer, while alias "b" sends
                // a request.
                if (!alias.equals(this.loadAlias()) || this.needsUpdate()) {
                    this.saveState(true);
                    if (this.isDefaultTarget()) {
                        this.storeAlias(alias);
                    }
                    result = this.config.subscribeAlias(this.appId, this.appKey, this.pushId, this.alias);
                } else {
                    subAlias.setCode(statusCode);
                    subAlias.setAlias(alias);
                }
                break;

            case 1:
                // The server is skipped only when nothing is stored and no confirmation is
                // pending. Example: an empty stored alias and flag false give a local empty alias.
                if (TextUtils.isEmpty(this.loadAlias()) && !this.needsUpdate()) {
                    subAlias.setCode(statusCode);
                    subAlias.setAlias("");
                } else {
                    // The flag is set before the request, so a failed or unconfirmed call leaves
                    // it pending and the next query retries.
                    this.saveState(true);

                    if (this.isDefaultTarget()) {
                        this.storeAlias("");
                    }
                    result = this.config.unsubscribeAlias(this.appId, this.appKey, this.pushId, this.alias);
                }
                break;

            case 2:
                subAlias.setAlias(loadAlias());
                subAlias.setCode(statusCode);
                break;
        }

        // result stays null for local answers and for unmatched types, leaving subAlias as built
        // above.
        if (result != null) {
            String tag = H1e7ab8b2._se_v1("").intern();
            if (result.isSuccess()) {
                subAlias = new SubAliasStatus((String)result.getResult());

                DebugLogger.e(tag, H1e7ab8b2._se_v1("").intern() + subAlias);

                // Only a response code equal to statusCode clears the pending flag; any other code
                // keeps it set.
                if (statusCode.equals(subAlias.getCode())) {
                    this.saveState(false);
                }
            } else {
                PushError error = result.getError();
                if (error.getErrorBody() != null) {
                    DebugLogger.e(tag, H1e7ab8b2._se_v1("").intern() + error.getErrorCode() + H1e7ab8b2._se_v1("").intern() + error.getErrorBody());
                }

                // On failure the numeric error code becomes the status code, which process later
                // parses.
                subAlias.setCode(String.valueOf(error.getErrorCode()));
                subAlias.setMessage(error.getErrorMessage());
                DebugLogger.e(tag, H1e7ab8b2._se_v1("").intern() + subAlias);
            }
        }

        return subAlias;
    }

    /**
     * Only type 2 yields a status; for types 0 and 1 this returns null, and process just sends the
     * intent.
     */
    public SubAliasStatus buildFallbackSubAlias() {
        SubAliasStatus subAlias = null;

        if (this.type == 2) {
            subAlias = new SubAliasStatus();
            subAlias.setCode(H1e7ab8b2._se_v1("").intern());
            subAlias.setPushId(this.pushId);
            subAlias.setAlias(loadAlias());
            subAlias.setMessage(H1e7ab8b2._se_v1("").intern());
        }
        return subAlias;
    }
}

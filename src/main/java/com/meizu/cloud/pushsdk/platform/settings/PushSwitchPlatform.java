/*
 * Reads and changes a package's notification and pass-through push switches, with an integer mode
 * choosing which switch and what to do. processSwitch builds a status carrying the token and lets
 * requestSwitch decide whether the locally recorded switches already match with no change pending;
 * only otherwise does it call the PushApiClient held in config. A successful reply is written back
 * to the local switches through PackageUsageRecorder. stateCache holds a per-package, per-mode
 * pending flag: saveState(true) sets it before a request and saveState(false) clears it after a
 * success, so a failed request is retried on the next call. Every read and write uses
 * targetPackage, or the app's own package when that is empty.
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
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.request.PushApiClient;
import com.meizu.cloud.pushsdk.util.PackageUsageRecorder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

public class PushSwitchPlatform extends PlatformTask {
    /**
     * Selects the branch in requestSwitch, restoreSwitches and notifySwitchChanges. Mode 0 acts on
     * the notification switch and 1 on the through switch; 2 only queries and 3 sets both. With
     * any other value requestSwitch returns null without sending a request.
     */
    private int mode = 0;
    /**
     * Keyed by targetPackage, a constant string and mode. True means a change was sent but not yet
     * confirmed by a successful reply. The map belongs to this instance and starts empty.
     */
    private final Map<String, Boolean> stateCache = new HashMap<>();
    /**
     * Wanted on/off value for the switch or switches that mode selects. In mode 2 requestSwitch
     * does not read it.
     */
    private boolean switchState;
    /**
     * Push id sent with each request and copied into the status by processSwitch. isReady and
     * checkParameters both require it to be non-empty.
     */
    private String token;

    public void sendSwitchStatus(PushSwitchStatus status) {
        // Falls back to the app's own package when no target package is set, the same rule every
        // switch read and write below uses.
        PlatformMessageSender.sendPushSwitchStatus(this.context, TextUtils.isEmpty(this.targetPackage) ? this.context.getPackageName() : this.targetPackage, status);
    }

    public void setPushId(String pushId) {
        this.token = pushId;
    }

    /**
     * Delegates to the key-only constructor, then keeps the token that isReady requires.
     */
    public PushSwitchPlatform(Context context, String appId, String appKey, String token, PushApiClient client, ScheduledExecutorService executor) {
        this(context, appId, appKey, client, executor);
        this.token = token;
    }

    public PushSwitchPlatform(Context context, String appId, String appKey, PushApiClient client, ScheduledExecutorService executor) {
        super(context, appId, appKey, client, executor);
    }

    public PushSwitchPlatform(Context context, PushApiClient client, ScheduledExecutorService executor, boolean isOldPush) {
        this(context, client, executor);
        // When checkPackage is set here and the base task's enabled flag is false, processSwitch
        // ends by calling notifySwitchChanges.
        this.checkPackage = isOldPush;
    }

    public PushSwitchPlatform(Context context, PushApiClient client, ScheduledExecutorService executor) {
        // Leaves appId, appKey and token null, so isReady stays false until they are set.
        this(context, (String) null, (String) null, (String) null, client, executor);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean isReady() {
        return !TextUtils.isEmpty(this.appId) && !TextUtils.isEmpty(this.appKey) && !TextUtils.isEmpty(this.token);
    }

    public void setSwitchState(boolean state) {
        this.switchState = state;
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
        // The switch state goes into the intent as one of two constant strings, not as a boolean
        // extra.
        intent.putExtra(H1e7ab8b2._se_v1("").intern(), this.switchState ? H1e7ab8b2._se_v1("").intern() : H1e7ab8b2._se_v1("").intern());
        return intent;
    }

    @Override
    public BasicPushStatus queryStatus() {
        return processSwitch();
    }

    @Override
    public BasicPushStatus buildStatus() {
        return checkParameters();
    }

    @Override
    public BasicPushStatus buildFallbackStatus() {
        return restoreSwitches();
    }

    @Override
    public void handleStatus(BasicPushStatus status) {
        sendSwitchStatus((PushSwitchStatus) status);
    }

    @Override
    public int getType() {
        return 16;
    }

    /**
     * The first empty field, checked in the order appId, appKey, token, picks the message. When
     * none is empty, the status carries only the constant code.
     */
    public PushSwitchStatus checkParameters() {
        PushSwitchStatus status = new PushSwitchStatus();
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

    // Answers from the locally stored switches when they are in sync, otherwise sends a request.
    private PushResult<String> requestSwitch(PushSwitchStatus status) {
        // When the local switches match and no change is pending, each branch fills both switch
        // values from local state or switchState and returns null, so processSwitch sends nothing.
        // For example, in mode 0 with switchState true, a stored notification switch of true and a
        // cached false for this package and mode give a status with notification true and the
        // stored through switch, and no request is made.
        int mode = this.mode;
        if (mode == 0) {
            status.setMessage(H1e7ab8b2._se_v1("").intern());
            if (readNotificationSwitch() == this.switchState && !hasStateChanged()) {
                status.setSwitchNotificationMessage(this.switchState);
                status.setSwitchThroughMessage(readThroughSwitch());
                return null;
            }
            // The local switch is written before the request, so storage holds the wanted value
            // even if the request fails. saveState(true) makes the next call send the request
            // again.
            saveState(true);
            setNotification(this.switchState);
        } else if (mode == 1) {
            status.setMessage(H1e7ab8b2._se_v1("").intern());
            if (readThroughSwitch() == this.switchState && !hasStateChanged()) {
                status.setSwitchNotificationMessage(readNotificationSwitch());
                status.setSwitchThroughMessage(this.switchState);
                return null;
            }
            saveState(true);
            setThrough(this.switchState);
        } else if (mode == 2) {
            status.setMessage(H1e7ab8b2._se_v1("").intern());
            // Mode 2 only queries. It asks the server when either stored switch is off or a change
            // is pending, and it writes no local switch before the request.
            if (!readBadgeSwitch() || !readPushSwitch() || hasStateChanged()) {
                saveState(true);
                return this.config.requestMessageSwitch(this.appId, this.appKey, this.token);
            }
            status.setSwitchNotificationMessage(readNotificationSwitch());
            status.setSwitchThroughMessage(readThroughSwitch());
            return null;
        } else if (mode == 3) {
            status.setMessage(H1e7ab8b2._se_v1("").intern());
            // Mode 3 compares both stored switches with switchState. A mismatch in either one, or
            // a pending change, sets both and sends a single request.
            if (readNotificationSwitch() != this.switchState || readThroughSwitch() != this.switchState || hasStateChanged()) {
                saveState(true);
                setAllSwitches(this.switchState);
                return this.config.requestPushSwitch(this.appId, this.appKey, this.token, this.switchState);
            }
            status.setSwitchNotificationMessage(this.switchState);
            status.setSwitchThroughMessage(this.switchState);
            return null;
        } else {
            return null;
        }
        // Reached only by modes 0 and 1 after their local write. The request carries both mode and
        // switchState.
        return this.config.requestPushStatus(this.appId, this.appKey, this.token, this.mode, this.switchState);
    }

    private void setNotification(boolean isOn) {
        String packageName = TextUtils.isEmpty(this.targetPackage) ? this.context.getPackageName() : this.targetPackage;
        PackageUsageRecorder.setNotificationSwitch(this.context, packageName, isOn);
    }

    private void setThrough(boolean isOn) {
        String packageName = TextUtils.isEmpty(this.targetPackage) ? this.context.getPackageName() : this.targetPackage;
        PackageUsageRecorder.setThroughSwitch(this.context, packageName, isOn);
    }

    private void setAllSwitches(boolean isOn) {
        String packageName = TextUtils.isEmpty(this.targetPackage) ? this.context.getPackageName() : this.targetPackage;
        PackageUsageRecorder.setNotificationSwitch(this.context, packageName, isOn);
        PackageUsageRecorder.setThroughSwitch(this.context, packageName, isOn);
    }

    private void saveState(boolean changed) {
        // Joining mode into the key keeps each mode of the same package apart. A null
        // targetPackage becomes the text null in the key, and hasStateChanged builds its key the
        // same way.
        this.stateCache.put(this.targetPackage + H1e7ab8b2._se_v1("").intern() + this.mode, Boolean.valueOf(changed));
    }

    private void notifySwitchChanges() {
        // Mode 3 is broadcast as two settings, 0 then 1, with the same state. Mode 2 and any other
        // mode broadcast nothing.
        int mode = this.mode;
        if (mode == 0 || mode == 1) {
            PlatformMessageSender.sendSwitchSetting(this.context, this.mode, this.switchState, this.targetPackage);
        } else if (mode == 3) {
            PlatformMessageSender.sendSwitchSetting(this.context, 0, this.switchState, this.targetPackage);
            PlatformMessageSender.sendSwitchSetting(this.context, 1, this.switchState, this.targetPackage);
        }
    }

    private boolean readNotificationSwitch() {
        String packageName = TextUtils.isEmpty(this.targetPackage) ? this.context.getPackageName() : this.targetPackage;
        return PackageUsageRecorder.readNotificationSwitch(this.context, packageName);
    }

    private boolean readBadgeSwitch() {
        String packageName = TextUtils.isEmpty(this.targetPackage) ? this.context.getPackageName() : this.targetPackage;
        return PackageUsageRecorder.readThroughSwitch(this.context, packageName);
    }

    private boolean readThroughSwitch() {
        String packageName = TextUtils.isEmpty(this.targetPackage) ? this.context.getPackageName() : this.targetPackage;
        return PackageUsageRecorder.readThroughSwitch(this.context, packageName);
    }

    private boolean readPushSwitch() {
        String packageName = TextUtils.isEmpty(this.targetPackage) ? this.context.getPackageName() : this.targetPackage;
        return PackageUsageRecorder.readNotificationSwitch(this.context, packageName);
    }

    // A package and mode without a cached entry counts as changed
    private boolean hasStateChanged() {
        // Only an explicit false counts as unchanged; a missing entry or true both give true. So
        // in modes 0 to 3, the first call for a package and mode always reaches the server.
        Boolean cached = this.stateCache.get(this.targetPackage + H1e7ab8b2._se_v1("").intern() + this.mode);
        boolean changed = true;
        if (cached != null && !cached.booleanValue()) {
            changed = false;
        }
        DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + this.targetPackage + H1e7ab8b2._se_v1("").intern() + this.mode + H1e7ab8b2._se_v1("").intern() + changed);
        return changed;
    }

    public PushSwitchStatus processSwitch() {
        PushSwitchStatus status = new PushSwitchStatus();
        status.setPushId(this.token);
        // The same code is checked again after a successful request. Server values are applied
        // only while the status still carries it.
        String successCode = H1e7ab8b2._se_v1("").intern();
        status.setCode(successCode);
        PushResult<String> result = requestSwitch(status);
        String tag = H1e7ab8b2._se_v1("").intern();
        if (result != null) {
            if (result.isSuccess()) {
                // The reply body is parsed into a separate status. Its two switch values are
                // copied into the returned status and into local storage, and the pending flag is
                // cleared.
                PushSwitchStatus resultStatus = new PushSwitchStatus(result.getResult());
                DebugLogger.e(tag, H1e7ab8b2._se_v1("").intern() + resultStatus);
                if (successCode.equals(status.getCode())) {
                    saveState(false);
                    DebugLogger.e(tag, H1e7ab8b2._se_v1("").intern());
                    status.setSwitchNotificationMessage(resultStatus.isSwitchNotificationMessage());
                    status.setSwitchThroughMessage(resultStatus.isSwitchThroughMessage());
                    setNotification(resultStatus.isSwitchNotificationMessage());
                    setThrough(resultStatus.isSwitchThroughMessage());
                }
            } else {
                PushError error = result.getError();
                if (error.getErrorBody() != null) {
                    DebugLogger.e(tag, H1e7ab8b2._se_v1("").intern() + error.getErrorCode() + H1e7ab8b2._se_v1("").intern() + error.getErrorBody());
                }
                // The numeric error code replaces the initial code. The pending flag stays true,
                // so the next call sends again.
                status.setCode(String.valueOf(error.getErrorCode()));
                status.setMessage(error.getErrorMessage());
                DebugLogger.e(tag, H1e7ab8b2._se_v1("").intern() + status);
            }
        }
        DebugLogger.e(tag, H1e7ab8b2._se_v1("").intern() + this.checkPackage + H1e7ab8b2._se_v1("").intern() + this.enabled);
        // Runs after the result is handled, whether or not a request was sent.
        if (this.checkPackage && !this.enabled) {
            notifySwitchChanges();
        }
        return status;
    }

    public PushSwitchStatus restoreSwitches() {
        // Writes switchState into the local switch or switches of the current mode without any
        // request, then returns null. Mode 2 and unknown modes change nothing.
        int mode = this.mode;
        if (mode == 0) {
            setNotification(this.switchState);
        } else if (mode == 1) {
            setThrough(this.switchState);
        } else if (mode == 3) {
            setAllSwitches(this.switchState);
        }
        return null;
    }
}

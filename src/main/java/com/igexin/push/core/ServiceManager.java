/*
 * Turns the push service's events into broadcasts limited to the app's own package. Each
 * broadcast's action is the package name plus ".push.EVENT", and an int extra under "action" tells
 * which event it is. Every event method builds a Bundle and passes it through dispatch(Bundle),
 * which reads PushConfig.context. stop instead ends the keep-alive task and clears the idle-timer
 * flag.
 */
package com.igexin.push.core;

import android.content.Intent;
import android.os.Bundle;

import com.igexin.push.schedule.KeepAliveTask;

/** Hands the push service's events to the app as broadcasts to its own package. */
public final class ServiceManager {
    public static final String ACTION_SUFFIX = ".push.EVENT";
    public static final String KEY_ACTION = "action";
    /**
     * The event codes run consecutively from 10011 to 10017. The app tells events apart only by
     * this int, so each code must stay distinct.
     */
    public static final int ACTION_BIND_ALIAS = 10010 + 1;
    public static final int ACTION_UNBIND_ALIAS = 10010 + 2;
    public static final int ACTION_ONLINE_STATE = 10010 + 3;
    public static final int ACTION_SEND_FAILED = 10010 + 4;
    public static final int ACTION_UPSTREAM_FAILED = 10010 + 5;
    public static final int ACTION_TRANSMIT_FAILED = 10010 + 6;
    public static final int ACTION_MESSAGE = 10010 + 7;

    private static final ServiceManager INSTANCE = new ServiceManager();

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    /** The push session ended: its keep-alive timer stops until the services are started again. */
    public final void stop() {
        // Clearing idleTimerScheduled after finishing the task records that no idle timer is
        // pending.
        KeepAliveTask.getInstance().finishTask();
        PushConfig.idleTimerScheduled = false;
    }

    /**
     * Example: for package com.example.app the action is com.example.app.push.EVENT, and
     * setPackage limits delivery to that same package.
     */
    public static Intent createIntent() {
        String pkg = PushConfig.context.getPackageName();
        Intent intent = new Intent(pkg + ACTION_SUFFIX);
        intent.setPackage(pkg);
        return intent;
    }

    /**
     * Adds nothing but the action and package, so the caller's bundle must already carry
     * KEY_ACTION.
     */
    public final void dispatch(Bundle bundle) {
        Intent intent = createIntent();
        intent.putExtras(bundle);
        PushConfig.context.sendBroadcast(intent);
    }

    /** Hands an intent's extras on to the app as one of its push events. */
    public final void dispatch(Intent source) {
        // A source without extras still produces a broadcast, but with an empty bundle and
        // therefore no KEY_ACTION.
        Bundle extras = source.getExtras();
        dispatch(extras != null ? extras : new Bundle());
    }

    /** Hands a message the connection received on to the app. */
    public final void dispatch(String payloadId, String extra, String sign, String time) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ACTION, ACTION_MESSAGE);
        bundle.putString("payloadId", payloadId);
        bundle.putString("extra", extra);
        bundle.putString("sign", sign);
        bundle.putString("time", time);
        dispatch(bundle);
    }

    /** Tells the app the push channel is online again. */
    public final void resumeChannels() {
        sendOnlineState(true);
    }

    /** Tells the app the push channel went offline. */
    public final void stopAll() {
        sendOnlineState(false);
    }

    public final void notifySendFailed(String messageId, String cause) {
        sendFailure(ACTION_SEND_FAILED, messageId, cause);
    }

    public final void notifyUpstreamFailed(String messageId, String cause) {
        sendFailure(ACTION_UPSTREAM_FAILED, messageId, cause);
    }

    public final void notifyTransmitFailed(String messageId, String cause) {
        sendFailure(ACTION_TRANSMIT_FAILED, messageId, cause);
    }

    private void sendOnlineState(boolean online) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ACTION, ACTION_ONLINE_STATE);
        bundle.putBoolean("onlineState", online);
        dispatch(bundle);
    }

    /**
     * Shared by the three failure events, which differ only in their action code.
     */
    private void sendFailure(int action, String messageId, String cause) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ACTION, action);
        bundle.putString("messageId", messageId);
        bundle.putString("cause", cause);
        dispatch(bundle);
    }

    public final void bindAlias(String sn, String result) {
        sendAliasResult(ACTION_BIND_ALIAS, sn, result);
    }

    public final void unbindAlias(String sn, String result) {
        sendAliasResult(ACTION_UNBIND_ALIAS, sn, result);
    }

    /**
     * Shared by bind and unbind, which differ only in their action code.
     */
    private void sendAliasResult(int action, String sn, String result) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ACTION, action);
        bundle.putString("sn", sn);
        bundle.putString("result", result);
        dispatch(bundle);
    }
}

/*
 * Receives command broadcasts and first initialises PushManager with the broadcast's context. It
 * then turns the intent into a PushCommand, and HandlerFactory picks a handler that runs inside
 * onReceive. Handlers derived from BasePushHandler get this receiver as their PushMessageCallback,
 * so the callback methods below are where results come back. Here those callbacks only write to
 * the app's log, report arrived notifications as not shown by the app, and allow network use.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.BaseHandler;
import com.vivo.push.PushCommand;
import com.vivo.push.PushManager;
import com.vivo.push.command.BasePushHandler;
import com.vivo.push.command.HandlerFactory;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.util.LogUtil;

import java.util.List;

/**
 * 接收推送服务发来的指令: 解出指令, 按类型交给处理器; 也是应用接收结果的回调.
 */
public class CommandReceiver extends BroadcastReceiver implements PushMessageCallback {
    private static final String TAG = CommandReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs on every broadcast, before the command is parsed or handled.
        PushManager.getInstance().init(context);
        PushCommand command = PushCommand.fromIntent(intent);
        BaseHandler handler = HandlerFactory.create(command);
        // An intent that maps to no handler is only logged as a warning and dropped.
        if (handler == null) {
            LogUtil.warn(TAG, String.valueOf(intent));
            return;
        }
        // The handler gets the application context rather than the receiver's short-lived one, so
        // it may keep it beyond onReceive.
        handler.setContext(context.getApplicationContext());
        if (handler instanceof BasePushHandler) {
            ((BasePushHandler) handler).setCallback(this);
        }
        // Runs synchronously on the receiver's thread, inside onReceive.
        handler.run();
    }

    @Override
    public boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message) {
        // false means the app does not display the notification itself.
        return false;
    }

    @Override
    public boolean isAllowNet(Context context) {
        return true;
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        LogUtil.logInfoToApp(context, message.getContent() + " " + message.getMsgId());
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        LogUtil.logInfoToApp(context, message.getTitle() + " " + message.getMsgId());
    }

    @Override
    public void onTagsAndAliasesAdded(Context context, int code, List<String> tags, List<String> aliases, String requestId) {
        LogUtil.logInfoToApp(context, requestId + " " + code + " " + tags + " " + aliases);
    }

    @Override
    public void onTagsAndAliasesDeleted(Context context, int code, List<String> tags, List<String> aliases, String requestId) {
        LogUtil.logInfoToApp(context, requestId + " " + code + " " + tags + " " + aliases);
    }
}

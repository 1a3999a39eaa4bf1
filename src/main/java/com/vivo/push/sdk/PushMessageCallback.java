package com.vivo.push.sdk;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.List;

/**
 * 应用接收推送结果的回调.
 */
public interface PushMessageCallback {
    /** A notification arrived; true when the app shows it itself. */
    boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message);

    /** Whether notification pictures may be fetched over the network. */
    boolean isAllowNet(Context context);

    void onTransmissionMessage(Context context, UnvarnishedMessage message);

    void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    void onTagsAndAliasesAdded(Context context, int code, List<String> tags, List<String> aliases, String requestId);

    void onTagsAndAliasesDeleted(Context context, int code, List<String> tags, List<String> aliases, String requestId);
}

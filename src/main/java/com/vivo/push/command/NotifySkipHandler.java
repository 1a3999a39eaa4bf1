/*
 * Handles a notification-click command. The command's item is turned into a
 * UPSNotificationMessage, and work is done only when the command content equals this app's package
 * name: notifications are cancelled, a ParamsCommand with code 1030 reports the click with the
 * message id, package and version code, and the skip type picks what to open. Type 1 brings the
 * app forward on a new thread through TopActivityLauncher, type 2 opens a Uri, type 3 opens
 * nothing, and type 4 starts an intent parsed from a URI but limited to this package. Most
 * completed paths end by posting a SkipMessageTask; unknown types and refused type-4 intents
 * return without it.
 */
package com.vivo.push.command;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.PushCommand;
import com.vivo.push.PushManager;
import com.vivo.push.TaskDispatcher;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.util.AppUtil;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.MessageUtil;
import com.vivo.push.util.NotifyAdapterUtil;

import java.util.HashMap;
import java.util.Map;

final class NotifySkipHandler extends BasePushHandler {
    public NotifySkipHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    /**
     * Static bridge that lets other classes in the package reach the handler's context.
     */
    public static Context getContext(NotifySkipHandler handler) {
        return handler.context;
    }

    /**
     * Static bridge so TopActivityLauncher can reuse the private putParamsToIntent.
     */
    public static Intent attachParams(Intent intent, Map map) {
        return putParamsToIntent(intent, map);
    }

    /**
     * Hands the message to TaskDispatcher as a SkipMessageTask; it runs whenever a skip path
     * finishes without an early return.
     */
    private void postSkipTask(UPSNotificationMessage uPSNotificationMessage) {
        TaskDispatcher.post(new SkipMessageTask(this, uPSNotificationMessage));
    }

    /**
     * Copies each entry into the intent as a String extra. A null map adds nothing, entries with a
     * null key are skipped, and null values are still put. The same intent is returned so callers
     * can chain.
     */
    private static Intent putParamsToIntent(Intent intent, Map<String, String> map) {
        if (!(map == null || map.entrySet() == null)) {
            for (Map.Entry<String, String> next : map.entrySet()) {
                if (!(next == null || next.getKey() == null)) {
                    intent.putExtra(next.getKey(), next.getValue());
                }
            }
        }
        return intent;
    }

    @Override
    public final void handleCommand(PushCommand pushCommand) {
        // The cast assumes this handler is only given NotificationMessageCommand instances; any
        // other command type throws ClassCastException here.
        NotificationMessageCommand notificationMessageCommand = (NotificationMessageCommand) pushCommand;
        InsideNotificationItem item = notificationMessageCommand.getItem();
        String tag = H1e7ab8b2._se_v1("").intern();
        if (item == null) {
            LogUtil.debug(tag, H1e7ab8b2._se_v1("").intern());
            return;
        }
        UPSNotificationMessage notification = MessageUtil.toNotificationMessage(item);
        String content = notificationMessageCommand.getContent();
        // The command content must equal this app's package name; for any other value only the
        // error log at the end runs.
        boolean ownPackage = this.context.getPackageName().equals(content);
        if (ownPackage) {
            NotifyAdapterUtil.cancelNotify(this.context);
        }
        if (ownPackage) {
            // Click report sent back through PushManager: one fixed pair, the message id as text,
            // the package name, and the version code only when AppUtil returns a non-empty value.
            ParamsCommand paramsCommand = new ParamsCommand(1030L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            String msgId = String.valueOf(notificationMessageCommand.getMsgId());
            hashMap.put(H1e7ab8b2._se_v1("").intern(), msgId);
            String packageName = this.context.getPackageName();
            hashMap.put(H1e7ab8b2._se_v1("").intern(), packageName);
            String versionCode = AppUtil.queryPackageInfo(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(versionCode)) {
                hashMap.put(H1e7ab8b2._se_v1("").intern(), versionCode);
            }
            paramsCommand.setParams(hashMap);
            PushManager.getInstance().sendCommand(paramsCommand);
            LogUtil.debug(tag, H1e7ab8b2._se_v1("").intern() + notification.getSkipType() + H1e7ab8b2._se_v1("").intern());
            int skipType = notification.getSkipType();
            // The nested tests route type 1 to the final else branch, 2 to the Uri branch, 3 to
            // the branch that only posts the task, 4 to the intent-URI branch, and any other value
            // to an error log with no task posted.
            if (skipType != 1) {
                if (skipType == 2) {
                    String skipContent = notification.getSkipContent();
                    String message;
                    // Only content starting with one of the two prefixes is launched; any other
                    // content is logged as an error, yet the SkipMessageTask is still posted
                    // below.
                    if (skipContent.startsWith(H1e7ab8b2._se_v1("").intern()) || skipContent.startsWith(H1e7ab8b2._se_v1("").intern())) {
                        Uri parse = Uri.parse(skipContent);
                        Intent intent = new Intent(H1e7ab8b2._se_v1("").intern(), parse);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        putParamsToIntent(intent, notification.getParams());
                        try {
                            // If no activity can handle the Uri, startActivity throws; the catch
                            // records the Uri in the message, which is logged before the task is
                            // posted.
                            this.context.startActivity(intent);
                            postSkipTask(notification);
                            return;
                        } catch (Exception unused) {
                            String uriText = String.valueOf(parse);
                            message = H1e7ab8b2._se_v1("").intern().concat(uriText);
                        }
                    } else {
                        message = H1e7ab8b2._se_v1("").intern();
                    }
                    LogUtil.error(tag, message);
                    postSkipTask(notification);
                    return;
                } else if (skipType != 3) {
                    if (skipType != 4) {
                        LogUtil.error(tag, H1e7ab8b2._se_v1("").intern() + notification.getSkipType());
                        return;
                    }
                    String skipContent = notification.getSkipContent();
                    try {
                        // URI_INTENT_SCHEME parses the full intent form (action, component,
                        // package, extras); a malformed string throws and is handled by the catch
                        // below.
                        Intent parseUri = Intent.parseUri(skipContent, Intent.URI_INTENT_SCHEME);
                        String intentPackage = parseUri.getPackage();
                        boolean emptyPackage = TextUtils.isEmpty(intentPackage);
                        String separator = H1e7ab8b2._se_v1("").intern();
                        // Both the explicit package and the component's package must be empty or
                        // equal this app's package. For example, an intent URI naming another
                        // app's package fails the first test, is logged with both package names
                        // and returns without posting the task.
                        if (emptyPackage || this.context.getPackageName().equals(intentPackage)) {
                            String componentPackage = parseUri.getComponent() == null ? null : parseUri.getComponent().getPackageName();
                            if (TextUtils.isEmpty(componentPackage) || this.context.getPackageName().equals(componentPackage)) {
                                // Clearing the selector and pinning the package to this app keeps
                                // resolution inside this app, because a selector would otherwise
                                // be resolved in place of the intent's own fields.
                                parseUri.setSelector(null);
                                parseUri.setPackage(this.context.getPackageName());
                                parseUri.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                putParamsToIntent(parseUri, notification.getParams());
                                // A null result, where no activity matched, still goes to
                                // startActivity, which then throws and is caught below; a resolved
                                // but non-exported activity is logged and refused without posting
                                // the task.
                                ActivityInfo resolveActivityInfo = parseUri.resolveActivityInfo(this.context.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
                                if (resolveActivityInfo == null || resolveActivityInfo.exported) {
                                    this.context.startActivity(parseUri);
                                } else {
                                    LogUtil.error(tag, H1e7ab8b2._se_v1("").intern() + resolveActivityInfo.toString());
                                    return;
                                }
                            } else {
                                LogUtil.error(tag, H1e7ab8b2._se_v1("").intern() + this.context.getPackageName() + separator + parseUri.getPackage());
                                return;
                            }
                        } else {
                            LogUtil.error(tag, H1e7ab8b2._se_v1("").intern() + this.context.getPackageName() + separator + parseUri.getPackage());
                            return;
                        }
                    } catch (Exception e) {
                        String contentText = String.valueOf(skipContent);
                        LogUtil.error(tag, H1e7ab8b2._se_v1("").intern().concat(contentText), e);
                    }
                    postSkipTask(notification);
                    return;
                } else {
                    // Type 3 starts no activity; only the skip task is posted.
                    postSkipTask(notification);
                    return;
                }
            } else {
                // The launcher runs on its own thread, and postSkipTask runs at once without
                // waiting for it to finish.
                Context context = this.context;
                Map<String, String> params = notification.getParams();
                new Thread(new TopActivityLauncher(this, context, params)).start();
                postSkipTask(notification);
                return;
            }
        } else {
            // Reached only when the content does not match the package name, so the logged flag is
            // always false here.
            LogUtil.error(tag, H1e7ab8b2._se_v1("").intern() + notification + H1e7ab8b2._se_v1("").intern() + ownPackage);
        }
    }
}

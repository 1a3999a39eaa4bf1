package com.vivo.push.command;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

    public static Context getContext(NotifySkipHandler handler) {
        return handler.context;
    }

    public static Intent attachParams(Intent intent, Map map) {
        return putParamsToIntent(intent, map);
    }

    private void postSkipTask(UPSNotificationMessage uPSNotificationMessage) {
        TaskDispatcher.post(new SkipMessageTask(this, uPSNotificationMessage));
    }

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
        NotificationMessageCommand notificationMessageCommand = (NotificationMessageCommand) pushCommand;
        InsideNotificationItem item = notificationMessageCommand.getItem();
        String intern = H1e7ab8b2._se_v1("").intern();
        if (item == null) {
            LogUtil.debug(intern, H1e7ab8b2._se_v1("").intern());
            return;
        }
        UPSNotificationMessage a = MessageUtil.toNotificationMessage(item);
        String content = notificationMessageCommand.getContent();
        boolean equals = this.context.getPackageName().equals(content);
        if (equals) {
            NotifyAdapterUtil.cancelNotify(this.context);
        }
        if (equals) {
            ParamsCommand paramsCommand = new ParamsCommand(1030L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            String valueOf = String.valueOf(notificationMessageCommand.getMsgId());
            hashMap.put(H1e7ab8b2._se_v1("").intern(), valueOf);
            String packageName = this.context.getPackageName();
            hashMap.put(H1e7ab8b2._se_v1("").intern(), packageName);
            String b = AppUtil.queryPackageInfo(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(b)) {
                hashMap.put(H1e7ab8b2._se_v1("").intern(), b);
            }
            paramsCommand.setParams(hashMap);
            PushManager.getInstance().sendCommand(paramsCommand);
            LogUtil.debug(intern, H1e7ab8b2._se_v1("").intern() + a.getSkipType() + H1e7ab8b2._se_v1("").intern());
            int skipType = a.getSkipType();
            if (skipType != 1) {
                if (skipType == 2) {
                    String skipContent = a.getSkipContent();
                    String message;
                    if (skipContent.startsWith(H1e7ab8b2._se_v1("").intern()) || skipContent.startsWith(H1e7ab8b2._se_v1("").intern())) {
                        Uri parse = Uri.parse(skipContent);
                        Intent intent = new Intent(H1e7ab8b2._se_v1("").intern(), parse);
                        intent.setFlags(268435456);
                        putParamsToIntent(intent, a.getParams());
                        try {
                            this.context.startActivity(intent);
                            postSkipTask(a);
                            return;
                        } catch (Exception unused) {
                            String uriText = String.valueOf(parse);
                            message = H1e7ab8b2._se_v1("").intern().concat(uriText);
                        }
                    } else {
                        message = H1e7ab8b2._se_v1("").intern();
                    }
                    LogUtil.error(intern, message);
                    postSkipTask(a);
                    return;
                } else if (skipType != 3) {
                    if (skipType != 4) {
                        LogUtil.error(intern, H1e7ab8b2._se_v1("").intern() + a.getSkipType());
                        return;
                    }
                    String skipContent2 = a.getSkipContent();
                    try {
                        Intent parseUri = Intent.parseUri(skipContent2, 1);
                        String intentPackage = parseUri.getPackage();
                        boolean emptyPackage = TextUtils.isEmpty(intentPackage);
                        String separator = H1e7ab8b2._se_v1("").intern();
                        if (emptyPackage || this.context.getPackageName().equals(intentPackage)) {
                            String packageName2 = parseUri.getComponent() == null ? null : parseUri.getComponent().getPackageName();
                            if (TextUtils.isEmpty(packageName2) || this.context.getPackageName().equals(packageName2)) {
                                parseUri.setSelector(null);
                                parseUri.setPackage(this.context.getPackageName());
                                parseUri.addFlags(335544320);
                                putParamsToIntent(parseUri, a.getParams());
                                ActivityInfo resolveActivityInfo = parseUri.resolveActivityInfo(this.context.getPackageManager(), 65536);
                                if (resolveActivityInfo == null || resolveActivityInfo.exported) {
                                    this.context.startActivity(parseUri);
                                } else {
                                    LogUtil.error(intern, H1e7ab8b2._se_v1("").intern() + resolveActivityInfo.toString());
                                    return;
                                }
                            } else {
                                LogUtil.error(intern, H1e7ab8b2._se_v1("").intern() + this.context.getPackageName() + separator + parseUri.getPackage());
                                return;
                            }
                        } else {
                            LogUtil.error(intern, H1e7ab8b2._se_v1("").intern() + this.context.getPackageName() + separator + parseUri.getPackage());
                            return;
                        }
                    } catch (Exception e) {
                        String contentText = String.valueOf(skipContent2);
                        LogUtil.error(intern, H1e7ab8b2._se_v1("").intern().concat(contentText), e);
                    }
                    postSkipTask(a);
                    return;
                } else {
                    postSkipTask(a);
                    return;
                }
            } else {
                Context context = this.context;
                Map<String, String> params = a.getParams();
                new Thread(new TopActivityLauncher(this, context, params)).start();
                postSkipTask(a);
                return;
            }
        } else {
            LogUtil.error(intern, H1e7ab8b2._se_v1("").intern() + a + H1e7ab8b2._se_v1("").intern() + equals);
        }
    }
}

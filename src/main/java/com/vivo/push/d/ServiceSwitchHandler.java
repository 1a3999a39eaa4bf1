/*
 * Switches this app's push service component and command receiver component between enabled,
 * disabled and default states through PackageManager, driven by the two counts of an
 * IntPairCommand. process reads ackCount to choose the service state (2 disabled, 1 enabled, 0
 * default), then reads resendCount to choose the receiver state the same way. The public static
 * helpers handle the service part and can also be called on their own. Components are found by
 * intent query within the app's own package, only the first match is switched, and every state
 * change uses DONT_KILL_APP.
 */
package com.vivo.push.d;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.util.List;

public final class ServiceSwitchHandler extends com.vivo.push.BaseHandler {
    public ServiceSwitchHandler(com.vivo.push.PushCommand command) {
        super(command);
    }

    /**
     * Returns true only when it changed the state, and false when no service matched or the
     * service was already explicitly enabled. A component still in the default state does not
     * count as ENABLED, so it gets set and the call returns true.
     */
    public static boolean enablePushService(Context app) {
        List<ResolveInfo> services;
        String tag;
        Intent intent = new Intent(StringDecoder._se_v1("").intern());
        intent.setPackage(app.getPackageName());
        // GET_DISABLED_COMPONENTS lets the query still find the service after disablePushService
        // turned it off; without it the service could not be switched back on this way.
        services = app.getPackageManager().queryIntentServices(intent, PackageManager.GET_RESOLVED_FILTER | PackageManager.GET_DISABLED_COMPONENTS);
        tag = StringDecoder._se_v1("").intern();

        if (services != null && services.size() > 0) {
            PackageManager pm = app.getPackageManager();
            // Only the first matching service is switched; any further matches keep their state.
            ComponentName pushMessenComponent = new ComponentName(app, services.get(0).serviceInfo.name);
            // 如果可用的，直接退出
            if (pm.getComponentEnabledSetting(pushMessenComponent) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                com.vivo.push.util.LogUtil.debug(tag, StringDecoder._se_v1("").intern());
                return false;
            }
            // DONT_KILL_APP keeps the app's process running while the component state changes.
            pm.setComponentEnabledSetting(pushMessenComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            com.vivo.push.util.LogUtil.debug(tag, StringDecoder._se_v1("").intern());
            return true;
        } else {
            com.vivo.push.util.LogUtil.error(tag, StringDecoder._se_v1("").intern());
            return false;
        }
    }

    /**
     * Mirror of enablePushService: returns true only when it moved the service to disabled, and
     * false when none matched or it was already disabled.
     */
    public static boolean disablePushService(Context context) {
        List<ResolveInfo> services;
        String tag;
        Intent intent = new Intent(StringDecoder._se_v1("").intern());
        intent.setPackage(context.getPackageName());
        services = context.getPackageManager().queryIntentServices(intent,
                PackageManager.GET_RESOLVED_FILTER | PackageManager.GET_DISABLED_COMPONENTS);
        tag = StringDecoder._se_v1("").intern();

        if (services != null && services.size() > 0) {
            PackageManager pm = context.getPackageManager();
            ComponentName pushMessenComponent = new ComponentName(context, services.get(0).serviceInfo.name);
            if (pm.getComponentEnabledSetting(pushMessenComponent) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                com.vivo.push.util.LogUtil.debug(tag, StringDecoder._se_v1("").intern());
                return false;
            }
            pm.setComponentEnabledSetting(pushMessenComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            com.vivo.push.util.LogUtil.debug(tag, StringDecoder._se_v1("").intern());
            return true;
        } else {
            com.vivo.push.util.LogUtil.error(tag, StringDecoder._se_v1("").intern());
            return false;
        }
    }

    @Override
    public final void process(com.vivo.push.PushCommand command) {
        // Does nothing when this app is itself the push service package, so that package's
        // components are never switched here.
        if (this.context.getPackageName().equals(com.vivo.push.util.PushServiceUtil.getPushPackageName(this.context))) {
            return;
        }
        // Any command type other than IntPairCommand throws ClassCastException at this cast.
        com.vivo.push.command.IntPairCommand intPairCommand = (com.vivo.push.command.IntPairCommand) command;
        int ackCount = intPairCommand.getAckCount();
        int resendCount = intPairCommand.getResendCount();
        StringBuilder stringBuilder = new StringBuilder(StringDecoder._se_v1("").intern());
        stringBuilder.append(ackCount);
        stringBuilder.append(StringDecoder._se_v1("").intern());
        stringBuilder.append(resendCount);
        String message = stringBuilder.toString();
        String tag = StringDecoder._se_v1("").intern();
        com.vivo.push.util.LogUtil.debug(tag, message);
        String defaultStateMessage = StringDecoder._se_v1("").intern();
        // Both counts are acted on, because the service branch never returns early: for example,
        // ackCount 1 with resendCount 2 enables the service and then disables the receiver. Values
        // other than 0, 1 and 2 leave the service as it is.
        if (ackCount == 2) {
            // 禁用pushservice
            disablePushService(this.context);
        } else {
            if (ackCount == 1) {
                enablePushService(this.context);
            } else {
                if (ackCount == 0) {
                    // Resets the service to its manifest default inline, skipping the write when
                    // the state is already default.
                    Context context = this.context;
                    Intent intent = new Intent(StringDecoder._se_v1("").intern());
                    intent.setPackage(context.getPackageName());
                    List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, PackageManager.GET_RESOLVED_FILTER | PackageManager.GET_DISABLED_COMPONENTS);
                    if (services == null || services.size() <= 0) {
                        com.vivo.push.util.LogUtil.error(tag, StringDecoder._se_v1("").intern());
                    } else {
                        PackageManager pm = context.getPackageManager();
                        ComponentName pushMessenComponent = new ComponentName(context, services.get(0).serviceInfo.name);
                        if (pm.getComponentEnabledSetting(pushMessenComponent) == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                            com.vivo.push.util.LogUtil.debug(tag, defaultStateMessage);
                        } else {
                            pm.setComponentEnabledSetting(pushMessenComponent, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
                            com.vivo.push.util.LogUtil.debug(tag, StringDecoder._se_v1("").intern());
                        }
                    }
                }
            }
        }
        // resendCount 2 disables the first receiver found and logs which case applied. It then
        // also disables CommandReceiver through CommandReceiverSwitch, even when no receiver was
        // found.
        if (resendCount == 2) {
            Context context = this.context;
            List<ResolveInfo> receiver = queryCommandReceivers(context);
            if (receiver == null || receiver.size() <= 0) {
                com.vivo.push.util.LogUtil.error(tag, StringDecoder._se_v1("").intern());
            } else {
                String receivername = receiver.get(0).activityInfo.name;
                String result;
                if (TextUtils.isEmpty(receivername)) {
                    result = StringDecoder._se_v1("").intern();
                } else {
                    PackageManager pm = context.getPackageManager();
                    ComponentName component = new ComponentName(context, receivername);
                    // Any state other than disabled, including default, is overwritten with
                    // disabled.
                    if (pm.getComponentEnabledSetting(component) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        result = StringDecoder._se_v1("").intern();
                    } else {
                        result = StringDecoder._se_v1("").intern();
                    }
                }
                com.vivo.push.util.LogUtil.debug(tag, result);
            }
            com.vivo.push.sdk.CommandReceiverSwitch.getInstance().disable();
            return;
        }
        // resendCount 1 mirrors enablePushService for the receiver; an empty receiver name or an
        // already enabled receiver ends with only a log.
        if (resendCount == 1) {
            Context context = this.context;
            List<ResolveInfo> receiver = queryCommandReceivers(context);
            if (receiver == null || receiver.size() <= 0) {
                com.vivo.push.util.LogUtil.error(tag, StringDecoder._se_v1("").intern());
                return;
            }
            String receivername = receiver.get(0).activityInfo.name;
            if (TextUtils.isEmpty(receivername)) {
                com.vivo.push.util.LogUtil.debug(tag, StringDecoder._se_v1("").intern());
                return;
            }
            PackageManager pm = context.getPackageManager();
            ComponentName component = new ComponentName(context, receivername);
            if (pm.getComponentEnabledSetting(component) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                com.vivo.push.util.LogUtil.debug(tag, StringDecoder._se_v1("").intern());
                return;
            } else {
                pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                com.vivo.push.util.LogUtil.debug(tag, StringDecoder._se_v1("").intern());
            }
            return;
        }
        // resendCount 0 puts the receiver back to its manifest default; any other value leaves the
        // receiver untouched.
        if (resendCount == 0) {
            Context context = this.context;
            List<ResolveInfo> receiver = queryCommandReceivers(context);
            if (receiver == null || receiver.size() <= 0) {
                com.vivo.push.util.LogUtil.error(tag, StringDecoder._se_v1("").intern());
                return;
            }
            String receivername = receiver.get(0).activityInfo.name;
            if (TextUtils.isEmpty(receivername)) {
                com.vivo.push.util.LogUtil.debug(tag, StringDecoder._se_v1("").intern());
                return;
            }
            PackageManager pm = context.getPackageManager();
            ComponentName component = new ComponentName(context, receivername);
            if (pm.getComponentEnabledSetting(component) == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                com.vivo.push.util.LogUtil.debug(tag, defaultStateMessage);
            } else {
                pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
                com.vivo.push.util.LogUtil.debug(tag, StringDecoder._se_v1("").intern());
            }
        }
    }

    /**
     * Looks up the app's own receivers under one action and, when that finds nothing or throws,
     * under a second action. Exceptions are swallowed, so the result may be null or empty, and
     * each caller checks for both.
     */
    private static List<ResolveInfo> queryCommandReceivers(Context context) {
        List<ResolveInfo> receivers = null;
        Intent intent = new Intent(StringDecoder._se_v1("").intern());
        intent.setPackage(context.getPackageName());
        try {
          receivers = context.getPackageManager().queryBroadcastReceivers(intent,
                    PackageManager.GET_RESOLVED_FILTER | PackageManager.GET_DISABLED_COMPONENTS);
        }  catch (Exception e) {
          // ignore
        }
        if (receivers == null || receivers.size() <= 0) {
            intent = new Intent(StringDecoder._se_v1("").intern());
            intent.setPackage(context.getPackageName());
            try {
              receivers = context.getPackageManager().queryBroadcastReceivers(intent,
                    PackageManager.GET_RESOLVED_FILTER | PackageManager.GET_DISABLED_COMPONENTS);
            } catch (Exception e) {
              // ignore
            }
        }
        return receivers;
    }
}

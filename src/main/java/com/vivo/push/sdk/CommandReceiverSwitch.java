/*
 * Single shared instance that turns off the app's CommandReceiver component through the package
 * manager, so it stops receiving command broadcasts.
 */
package com.vivo.push.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.vivo.push.PushManager;

/**
 * 应用的指令接收器的开关.
 */
public final class CommandReceiverSwitch {
    private static final CommandReceiverSwitch INSTANCE = new CommandReceiverSwitch();

    private CommandReceiverSwitch() {
    }

    public static CommandReceiverSwitch getInstance() {
        return INSTANCE;
    }

    /** Turns the app's command receiver off. */
    public final void disable() {
        // If PushManager holds no context yet, the next call throws a NullPointerException.
        Context context = PushManager.getInstance().getContext();
        // DONT_KILL_APP keeps the app process alive while the component state changes.
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, CommandReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}

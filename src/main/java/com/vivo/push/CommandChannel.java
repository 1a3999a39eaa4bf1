/*
 * Hands commands to another app's service. Each call resolves afresh which service in the given
 * package answers the channel's action, so nothing is cached and an uninstall between calls is
 * seen at once. The factory method of is the only way to build one.
 */
package com.vivo.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.List;

/**
 * 到推送服务的指令通道: 把指令交给响应通道动作的服务.
 */
public final class CommandChannel {
    private final Context context;
    private final String action;
    private final String packageName;

    private CommandChannel(Context context, String action, String packageName) {
        this.context = context;
        this.action = action;
        this.packageName = packageName;
    }

    public static CommandChannel of(Context context, String action, String packageName) {
        return new CommandChannel(context, action, packageName);
    }

    /** Whether a service of the push service's package answers the channel's action. */
    public final boolean isAvailable() {
        return service() != null;
    }

    /** Starts the channel's service with the command's extras; false when it cannot. */
    public final boolean send(Bundle command) {
        ComponentName service = service();
        if (service == null) {
            return false;
        }
        try {
            // startService gives null when no service could be found, which counts as failure; a
            // RuntimeException such as a SecurityException or a refused background start also
            // gives false.
            return this.context.startService(new Intent(this.action).setComponent(service).putExtras(command)) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private ComponentName service() {
        List<ResolveInfo> services = this.context.getPackageManager().queryIntentServices(new Intent(this.action).setPackage(this.packageName), 0);
        if (services == null || services.isEmpty()) {
            return null;
        }
        // When several services match, the first one the package manager lists is used.
        return new ComponentName(services.get(0).serviceInfo.packageName, services.get(0).serviceInfo.name);
    }
}

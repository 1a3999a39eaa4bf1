// Stand-in for the Xiaomi MiPush SDK client: the command names it reports results under.
package com.xiaomi.mipush.sdk;

public final class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    private MiPushClient() {
    }
}

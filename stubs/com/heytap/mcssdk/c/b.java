// Stand-in for Heytap's push SDK (not served by any reachable registry): a command result message (e: command, f: content, g: response code).
package com.heytap.mcssdk.c;

import com.heytap.msp.push.mode.BaseMode;

public class b extends BaseMode {
    private final int command;
    private final String content;
    private final int responseCode;

    public b(int command, String content, int responseCode) {
        this.command = command;
        this.content = content;
        this.responseCode = responseCode;
    }

    @Override
    public int getType() {
        return 4105;
    }

    public int e() {
        return command;
    }

    public String f() {
        return content;
    }

    public int g() {
        return responseCode;
    }

    @Override
    public String toString() {
        return command + ":" + responseCode + ":" + content;
    }
}

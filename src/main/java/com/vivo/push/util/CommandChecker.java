package com.vivo.push.util;

import android.text.TextUtils;

import com.vivo.push.command.CommandBase;

public final class CommandChecker {
    private CommandChecker() {
    }

    /** 0 when a tag or alias request can go to the push service; 1002 when it names no request id. */
    public static int check(CommandBase command) {
        return TextUtils.isEmpty(command.getAlias()) ? 1002 : 0;
    }
}

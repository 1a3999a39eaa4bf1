/*
 * Finds the name of the running process and compares it with the app's declared process name.
 * getProcessName tries three sources in order, stopping at the first that gives an answer. First
 * comes the platform call on Android P and later, then the ActivityManager list of running
 * processes matched by pid, then /proc/self/cmdline. isMainProcess builds on it, using the context
 * held by GtcProvider.
 */
package com.getui.gtc.base.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.getui.gtc.base.GtcProvider;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * Process helpers.
 */
public final class CommonUtil {

    private CommonUtil() {
    }

    /**
     * Whether this is the app's main process (the one named after the app's process name); false
     * when no context has been handed to {@link GtcProvider} yet.
     */
    public static boolean isMainProcess() {
        Context context = GtcProvider.context();
        if (context == null) {
            return false;
        }
        // Falls back to the package name when the application info or its process name is null.
        String mainName = context.getApplicationInfo() != null && context.getApplicationInfo().processName != null
                ? context.getApplicationInfo().processName : context.getPackageName();
        // getProcessName may return null, and then the comparison is simply false.
        return mainName.equals(getProcessName(context));
    }

    /** Name of the current process. */
    public static String getProcessName(Context context) {
        // On P and later, the platform answer is returned without trying the other sources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
            if (infos != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : infos) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure of the ActivityManager lookup is ignored, so the cmdline fallback still
            // runs.
            ;
        }
        return readCmdline();
    }

    private static String readCmdline() {
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            // A single read of at most 256 bytes, so longer names come back cut short.
            byte[] buf = new byte[256];
            int len = in.read(buf);
            int end = 0;
            // The command line's entries are separated by NUL bytes, so the process name is
            // everything up to the first NUL.
            while (end < len && buf[end] != 0) {
                end++;
            }
            // An empty file gives a len of -1, the loop never runs, end stays 0, and the result is
            // null.
            return end > 0 ? new String(buf, 0, end, "UTF-8") : null;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    ;
                }
            }
        }
    }
}

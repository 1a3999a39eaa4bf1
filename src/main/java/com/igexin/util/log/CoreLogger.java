/*
 * Writes timestamped log lines to a file through a lazily built Logger, and mirrors tagged
 * messages to Android Log. log writes only while enabled is set or the temporary switch in
 * PushConfig is still before its expiry time. The first such call builds the Logger under the
 * class lock. If no application context can be found, the build fails and is retried on the next
 * call. debug and info skip tags listed in ignoredTags, and all four Log methods require enabled.
 */
package com.igexin.util.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.api.Logger;
import com.igexin.base.util.InvokeUtil;
import com.igexin.push.check.CacheFileHelper;
import com.igexin.push.core.AppContextHolder;
import com.igexin.push.core.PushConfig;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CoreLogger {
    public static final String EMPTY = "";
    public static boolean enabled;
    /**
     * Consulted only by debug and info; warn and error log every tag.
     */
    private static final List<String> ignoredTags = new ArrayList(Arrays.asList(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()));
    private static Logger logger;
    /**
     * Stays false until initLogger succeeds, so a missing context causes another attempt on each
     * gated log call.
     */
    private static boolean initialized;

    /**
     * One formatter per thread, because SimpleDateFormat must not be shared between threads.
     */
    private static final ThreadLocal<DateFormat> dateFormat = new ThreadLocal<DateFormat>() {
        @Override
        @SuppressLint("SimpleDateFormat")
        public final DateFormat initialValue() {
            return new SimpleDateFormat(StringDecoder._se_v1("").intern());
        }
    };

    /**
     * This has an effect only after log has built the logger; before that the call does nothing.
     */
    public static void disableLog() {
        if (logger != null) {
            logger.enableLog(false);
        }
    }

    public static void log(String format, Object ... args) {
        // Writes only while logging is enabled or the temporary log switch has not expired
        if (enabled || (PushConfig.tempLogEnabled && PushConfig.tempLogExpireTime >= System.currentTimeMillis())) {
            if (!initialized) {
                synchronized (CoreLogger.class) {
                    if (!initialized) {
                        initialized = initLogger();
                    }
                }
            }
            if (logger != null) {
                // String.format runs only when arguments are given, so a message containing % with
                // no arguments is written unchanged.
                if (args.length > 0) {
                    format = String.format(format, args);
                }

                String log = dateFormat.get().format(new Date()) + StringDecoder._se_v1("").intern() + format;
                logger.log(log);
            }
        }
    }

    public static void logMessage(String message) {
        log(message);
    }

    public static void print(String message) {
        log(message);
    }

    public static void logFormat(String format, Object[] args) {
        log(format, args);
    }

    public static void logFormatted(String format, Object[] args) {
        log(format, args);
    }

    /**
     * The msg argument is unused; the tag itself is sent through log as the message.
     */
    private static void verbose(String tag, String msg) {
        log(tag, new Object[]{});
    }

    private static void debug(String tag, String msg) {
        if (enabled && tag != null && !ignoredTags.contains(tag)) {
            Log.d(tag, msg);
        }
    }

    private static void info(String tag, String msg) {
        if (enabled && tag != null && !ignoredTags.contains(tag)) {
            Log.i(tag, msg);
        }
    }

    private static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    private static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    private static void noop() {
    }

    /**
     * Tries the stored application context first, then InvokeUtil's lookup; it returns false if
     * both are null.
     */
    private static boolean initLogger() {
        Context context = AppContextHolder.appContext;
        if (context == null) {
            context = InvokeUtil.findAppContext();
            if (context == null) {
                return false;
            }
        }

        // The log file path is the external directory path followed by the package name and a
        // fixed suffix.
        String path = CacheFileHelper.getExternalDirPath(context) + context.getPackageName() + StringDecoder._se_v1("").intern();
        logger = new Logger.Builder()
                .setPath(path)
                .enableLog(true)
                .build();
        return true;
    }
}

/*
 * Sends each log call down two paths. The console path always exists and goes through
 * SimpleLogFormatter to ConsoleLogDestination. The file path exists only when a context is given
 * and its setup succeeds; LogConfig, built with the file formatter, is asked isLoggable and then
 * log. The setters push the shared tag, stack depth and file name into these parts, so each one
 * affects later calls. Anything thrown while logging stays inside println.
 */
package com.getui.gtc.base.log;

import android.content.Context;

import com.getui.gtc.base.log.config.LogConfig;
import com.getui.gtc.base.log.file.ConsoleLogDestination;
import com.getui.gtc.base.log.file.FileLogDestination;
import com.getui.gtc.base.log.format.SimpleLogFormatter;
import com.getui.gtc.base.log.format.TimestampLogFormatter;

import java.io.File;

/**
 * Logger writing to logcat (when enabled) and to an encrypted log file (when the file property is
 * switched on in the app's log config, see {@link LogConfig}).
 */
public class Logger {
    public static final int VERBOSE = 1;
    public static final int DEBUG = 2;
    public static final int INFO = 3;
    public static final int WARN = 4;
    public static final int ERROR = 5;

    /** Frames between the formatters' stack lookup and the caller of d/i/w/e. */
    private static final int CONSOLE_STACK_DEPTH = 5;
    /**
     * One frame deeper than the console path, because file calls pass through fileController.log
     * before they reach a formatter.
     */
    private static final int FILE_STACK_DEPTH = 6;

    private final SimpleLogFormatter consoleFormatter;
    private FileLogDestination fileDestination;
    private TimestampLogFormatter fileFormatter;
    private LogConfig fileController;
    private String baseFileName;
    /**
     * These are volatile because the setters and the logging calls may run on different threads,
     * and every call reads both fields.
     */
    private volatile boolean logcatEnable = true;
    private volatile String globalTag = "";

    public Logger(Context context) {
        consoleFormatter = new SimpleLogFormatter(new ConsoleLogDestination());
        if (context != null) {
            try {
                fileDestination = new FileLogDestination(context);
                // The name from before any suffix is kept, so suffixes replace each other rather
                // than pile up. With base "log", setting "_a" and then "_b" gives "log_b".
                baseFileName = fileDestination.fileName;
                fileFormatter = new TimestampLogFormatter(context, fileDestination);
                fileController = new LogConfig(context, fileFormatter);
            } catch (Throwable e) {
                fileDestination = null;
                fileFormatter = null;
                fileController = null;
            }
        }
        // Applies the default depths: 5 for the console and 6 for the file.
        setStackOffset(0);
    }

    public void setGlobalTag(String tag) {
        // A null tag becomes empty, and the value is also copied into each formatter's own tag
        // field.
        globalTag = tag == null ? "" : tag;
        consoleFormatter.tag = globalTag;
        if (fileFormatter != null) {
            fileFormatter.tag = globalTag;
        }
    }

    /** Name of the property in the log config that switches file logging on. */
    public void setFileEnableProperty(String property) {
        if (fileController != null) {
            // Does nothing when the file path could not be built.
            fileController.loadConfig(property);
        }
    }

    public void setLogcatEnable(boolean enable) {
        logcatEnable = enable;
    }

    public void setLogFileNameSuffix(String suffix) {
        if (fileDestination == null) {
            return;
        }
        // A null suffix brings back the base name.
        fileDestination.fileName = baseFileName + (suffix == null ? "" : suffix);
        // The log file moves to the new name in the same folder.
        File parent = fileDestination.logFile.getParentFile();
        fileDestination.logFile = new File(parent, fileDestination.fileName);
    }

    /** Number of wrapper frames between the real caller and this logger (for the caller info). */
    public void setStackOffset(int offset) {
        // For example, an offset of 1 for one wrapper layer gives depth 6 on the console and 7 on
        // the file.
        consoleFormatter.stackDepth = CONSOLE_STACK_DEPTH + offset;
        if (fileFormatter != null) {
            fileFormatter.stackDepth = FILE_STACK_DEPTH + offset;
        }
    }

    public void v(String msg) {
        println(VERBOSE, msg, null);
    }

    public void d(String msg) {
        println(DEBUG, msg, null);
    }

    public void d(Throwable tr) {
        println(DEBUG, null, tr);
    }

    public void d(String msg, Throwable tr) {
        println(DEBUG, msg, tr);
    }

    public void i(String msg) {
        println(INFO, msg, null);
    }

    public void i(Throwable tr) {
        println(INFO, null, tr);
    }

    public void w(String msg) {
        println(WARN, msg, null);
    }

    public void w(Throwable tr) {
        println(WARN, null, tr);
    }

    public void w(String msg, Throwable tr) {
        println(WARN, msg, tr);
    }

    public void e(String msg) {
        println(ERROR, msg, null);
    }

    public void e(Throwable tr) {
        println(ERROR, null, tr);
    }

    public void e(String msg, Throwable tr) {
        println(ERROR, msg, tr);
    }

    private void println(int priority, String msg, Throwable tr) {
        try {
            // The logcat switch only gates the console. The file path depends on fileController
            // alone.
            if (logcatEnable) {
                consoleFormatter.log(priority, globalTag, msg, tr);
            }
            if (fileController != null && fileController.isLoggable(priority, globalTag)) {
                fileController.log(priority, globalTag, msg, tr);
            }
        } catch (Throwable e) {
            ;
        }
    }
}

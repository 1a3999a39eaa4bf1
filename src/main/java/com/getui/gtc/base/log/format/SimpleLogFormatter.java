/*
 * Turns a log call into a tag and a message and passes both to a wrapped destination. log reads
 * the calling class and method from the current thread's stack, then buildMessage merges the text
 * with any throwable's stack trace, pretty-prints JSON-looking text and, when there is no
 * throwable, adds the caller's class and line. The public tag and stackDepth fields are read on
 * every call, so changing them affects later calls.
 */
package com.getui.gtc.base.log.format;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.util.LogDestinationHelper;
import com.getui.gtc.base.log.file.ConsoleLogDestination;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SimpleLogFormatter
        implements ILogFormatter
{
    public SimpleLogFormatter()
    {
        this(new ConsoleLogDestination());
    }

    public SimpleLogFormatter(ILogDestination logDestination)
    {
        tag = "";
        // Index of the stack frame treated as the caller; each helper below offsets it by its own
        // call depth.
        stackDepth = 8;
        
        destination = LogDestinationHelper.wrap(logDestination);
    }

    private String buildMessage(String s, Throwable throwable)
    {
        String msg = s;
        // Text plus a throwable gives the text, a separator and the full trace; a throwable alone
        // gives just the trace; null or empty text with no throwable becomes a fixed fallback
        // string.
        if (throwable != null && s != null)
            msg = (new StringBuilder()).append(s).append(H1e7ab8b2._se_v1("").intern()).append(stackTraceToString(throwable)).toString();
        if (throwable != null && msg == null)
            msg = stackTraceToString(throwable);
        String message = msg;
        if (TextUtils.isEmpty(msg))
            message = H1e7ab8b2._se_v1("").intern();
        msg = message.trim();
        String s1 = msg;
        // Text that starts and ends with the given markers is reparsed as a JSONObject and
        // rendered with two-space indentation; a parse failure keeps the trimmed text. The
        // JSONArray step below does the same on the result.
        if (msg.startsWith(H1e7ab8b2._se_v1("").intern()))
        {
            s1 = msg;
            if (msg.endsWith(H1e7ab8b2._se_v1("").intern()))
                try
                {
                    s1 = (new JSONObject(msg)).toString(2);
                }
                catch (Throwable throwable1)
                {
                    s1 = msg;
                }
        }
        msg = s1;
        if (s1.startsWith(H1e7ab8b2._se_v1("").intern()))
        {
            msg = s1;
            if (s1.endsWith(H1e7ab8b2._se_v1("").intern()))
                try
                {
                    msg = (new JSONArray(s1)).toString(2);
                }
                catch (Throwable throwable2)
                {
                    msg = s1;
                }
        }
        message = (new StringBuilder()).append(msg).toString();
        String s2;
        // The caller's line is added only when there is no throwable, since a throwable brings its
        // own stack trace.
        if (throwable == null)
            s2 = (new StringBuilder()).append(message).append(H1e7ab8b2._se_v1("").intern()).append(callerLineInfo()).toString();
        else
            s2 = message;
        return s2;
    }

    private String callerLineInfo()
    {
        String line;
        try
        {
            // One frame deeper than callerMethodInfo because buildMessage adds a frame between log
            // and this method; an index past the end throws and yields an empty string.
            StackTraceElement ste = Thread.currentThread().getStackTrace()[stackDepth + 1];
            String format = H1e7ab8b2._se_v1("").intern();
            String className = ste.getClassName();
            // Keeps the text after the last separator; if there is none, lastIndexOf gives -1 and
            // the whole name is kept.
            className = className.substring(className.lastIndexOf(H1e7ab8b2._se_v1("").intern()) + 1);
            line = String.format(format, new Object[] {
                (new StringBuilder()).append(className).append(H1e7ab8b2._se_v1("").intern()).toString(), Integer.valueOf(ste.getLineNumber())
            });
        }
        catch (Throwable t)
        {
            return "";
        }
        return line;
    }

    private String callerMethodInfo()
    {
        String info;
        try
        {
            // Called straight from log, so the frame at stackDepth itself is read.
            StackTraceElement ste = Thread.currentThread().getStackTrace()[stackDepth];
            String format = H1e7ab8b2._se_v1("").intern();
            String className = ste.getClassName();
            className = className.substring(className.lastIndexOf(H1e7ab8b2._se_v1("").intern()) + 1);
            info = String.format(format, new Object[] {
                className, ste.getMethodName()
            });
        }
        catch (Throwable t)
        {
            return "";
        }
        return info;
    }

    private static String stackTraceToString(Throwable throwable)
    {
        if (throwable == null)
            return "";
        for (Throwable throwable1 = throwable; throwable1 != null; throwable1 = throwable1.getCause());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Autoflush is off, so flush is needed before reading the buffer.
        PrintWriter pw = new PrintWriter(baos, false);
        throwable.printStackTrace(pw);
        pw.flush();
        return baos.toString();
    }

    @Override
    public final void log(int level, String s, String s1, Throwable throwable)
    {
        String s2 = callerMethodInfo();
        // An empty tag argument falls back to the tag field; if both are empty, only the caller's
        // class and method are passed on.
        if (TextUtils.isEmpty(s))
            s = tag;
        String s3;
        if (TextUtils.isEmpty(s))
            s3 = s2;
        else
            s3 = (new StringBuilder()).append(s).append(H1e7ab8b2._se_v1("").intern()).append(s2).toString();
        String s4 = buildMessage(s1, throwable);
        destination.log(level, s3, s4);
    }

    public String tag;
    private ILogDestination destination;
    public int stackDepth;
}

/*
 * Holds one log entry. The constructor stamps the time, thread id, process id and the caller's
 * file and line. The append calls build the body. header, body and toString render the entry into
 * text on demand.
 */
package com.huawei.hms.base.log;

import android.util.Log;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LogRecord {
  public final StringBuilder body = new StringBuilder();
  public int level;
  public String tag;
  public long time;
  public String prefix;
  public int stackDepth;
  public long threadId;
  public String fileName;
  public int lineNumber;
  public int pid;

  // stackDepth selects the stack frame whose file and line go into the header.
  public LogRecord(int stackDepth, String prefix, int level, String tag) {
    // Default tag, kept when the tag argument is null.
    this.tag = H1e7ab8b2._se_v1("").intern();
    this.time = 0L;
    this.threadId = 0L;
    this.stackDepth = stackDepth;
    this.prefix = prefix;
    this.level = level;
    if (tag != null) {
      this.tag = tag;
    }

    // Captured inside the constructor, so the stack frame at stackDepth counts from whoever
    // creates the record.
    this.captureCaller();
  }

  public static String levelName(int level) {
    switch(level) {
      case Log.DEBUG:
        return H1e7ab8b2._se_v1("").intern();
      case Log.INFO:
        return H1e7ab8b2._se_v1("").intern();
      case Log.WARN:
        return H1e7ab8b2._se_v1("").intern();
      case Log.ERROR:
        return H1e7ab8b2._se_v1("").intern();
      default:
        // Levels without a name, such as VERBOSE (2) or ASSERT (7), print as their number.
        return String.valueOf(level);
    }
  }

  public <T> LogRecord append(T value) {
    this.body.append(value);
    return this;
  }

  /**
   * Puts the stack trace on a new line; for a null throwable Android returns an empty string, so
   * only the newline is added.
   */
  public LogRecord append(Throwable throwable) {
    this.append(Character.valueOf('\n')).append(Log.getStackTraceString(throwable));
    return this;
  }

  public String body() {
    StringBuilder builder = new StringBuilder();
    this.appendBody(builder);
    return builder.toString();
  }

  public final StringBuilder appendBody(StringBuilder builder) {
    // The leading space separates the body from a header that ends with ']'.
    builder.append(' ');
    builder.append(this.body.toString());
    return builder;
  }

  // Captures time, thread, process and the calling file and line.
  public final LogRecord captureCaller() {
    this.time = System.currentTimeMillis();
    Thread thread = Thread.currentThread();
    this.threadId = thread.getId();
    this.pid = android.os.Process.myPid();
    StackTraceElement[] stackTrace = thread.getStackTrace();
    // When the stack is shallower than stackDepth, fileName stays null and lineNumber stays 0, and
    // the header shows them as "null:0".
    if (stackTrace.length > this.stackDepth) {
      StackTraceElement element = stackTrace[this.stackDepth];
      this.fileName = element.getFileName();
      this.lineNumber = element.getLineNumber();
    }

    return this;
  }

  public final StringBuilder appendHeader(StringBuilder builder) {
    // A new formatter is made on each call, so none is shared between threads.
    SimpleDateFormat dateFormat = new SimpleDateFormat(H1e7ab8b2._se_v1("").intern(), Locale.getDefault());
    builder.append('[');
    builder.append(dateFormat.format(this.time));
    String levelName = levelName(this.level);
    builder.append(' ');
    builder.append(levelName);
    builder.append('/');
    builder.append(this.tag);
    builder.append('/');
    builder.append(this.prefix);
    builder.append(' ');
    builder.append(this.pid);
    builder.append(':');
    builder.append(this.threadId);
    builder.append(' ');
    builder.append(this.fileName);
    builder.append(':');
    builder.append(this.lineNumber);
    // The result has the form [time level/tag/prefix pid:thread file:line].
    builder.append(']');
    return builder;
  }

  public String header() {
    StringBuilder builder = new StringBuilder();
    this.appendHeader(builder);
    return builder.toString();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    this.appendHeader(builder);
    this.appendBody(builder);
    return builder.toString();
  }
}

/*
 * Drops messages below minLevel, builds a LogRecord for each remaining message and passes its
 * rendered text, together with the raw level, tag and message, to the shared sink. init sets the
 * level and prefix and initialises the sink.
 */
package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.H1e7ab8b2;

public class LogWriter {
  public String prefix;
  public int minLevel = Log.INFO;
  /**
   * Static, so every writer shares this sink, and init on any writer initialises it again.
   */
  public static final LogSink sink = new LogcatSink();

  // Records built here take their file and line from stack frame 8.
  public final LogRecord createRecord(int level, String tag, String message, Throwable throwable) {
    LogRecord record = new LogRecord(8, this.prefix, level, tag);
    record.append(message).append(throwable);
    return record;
  }

  public void println(int level, String tag, String message) {
    if (this.isLoggable(level)) {
      LogRecord record = this.createRecord(level, tag, message, null);
      // The header and the body join without a newline, separated only by the body's leading
      // space.
      String text = record.header() + record.body();
      sink.write(text, level, tag, message);
    }
  }

  public void init(Context context, int level, String prefix) {
    this.minLevel = level;
    this.prefix = prefix;
    sink.init(context, H1e7ab8b2._se_v1("").intern());
  }

  // Logs at level 4 without checking the configured minimum level.
  public void printlnUnchecked(String tag, String message) {
    LogRecord record = this.createRecord(Log.INFO, tag, message, null);
    // Unlike println, this variant puts the body on its own line.
    String text = record.header() + "\n" + record.body();
    sink.write(text, Log.INFO, tag, message);
  }

  public void println(int level, String tag, String message, Throwable throwable) {
    if (this.isLoggable(level)) {
      LogRecord record = this.createRecord(level, tag, message, throwable);
      String text = record.header() + record.body();
      // The sink's message argument gets the stack trace appended, while text already holds it
      // through the record.
      sink.write(text, level, tag, message + "\n" + Log.getStackTraceString(throwable));
    }
  }

  public boolean isLoggable(int level) {
    // Numeric comparison: with the default INFO (4), DEBUG (3) is dropped and WARN (5) passes.
    return level >= this.minLevel;
  }
}

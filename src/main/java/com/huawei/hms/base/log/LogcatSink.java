package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.H1e7ab8b2;

public class LogcatSink implements LogSink {
  public LogSink next;

  @Override
  public void init(Context context, String name) {
    if (this.next != null) {
      this.next.init(context, name);
    }

  }

  // Writes to logcat, then forwards to the next sink if one is set.
  @Override
  public void write(String text, int level, String tag, String message) {
    Log.println(level, H1e7ab8b2._se_v1("").intern() + tag, message);
    if (this.next != null) {
      this.next.write(text, level, tag, message);
    }

  }
}

package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.H1e7ab8b2;

public class a {
  public String b;
  public int a = 4;
  public static final b c = new d();

  // Records built here take their file and line from stack frame 8.
  public final c a(int level, String tag, String message, Throwable throwable) {
    c record = new c(8, this.b, level, tag);
    record.a(message).a(throwable);
    return record;
  }

  public void a(int level, String tag, String message) {
    if (this.a(level)) {
      c record = this.a(level, tag, message, (Throwable)null);
      String text = record.c() + record.a();
      c.a(text, level, tag, message);
    }
  }

  public void a(Context context, int level, String prefix) {
    this.a = level;
    this.b = prefix;
    c.a(context, H1e7ab8b2._se_v1("").intern());
  }

  // Logs at level 4 without checking the configured minimum level.
  public void a(String tag, String message) {
    c record = this.a(4, tag, message, (Throwable)null);
    String text = record.c() + "\n" + record.a();
    c.a(text, 4, tag, message);
  }

  public void b(int level, String tag, String message, Throwable throwable) {
    if (this.a(level)) {
      c record = this.a(level, tag, message, throwable);
      String text = record.c() + record.a();
      c.a(text, level, tag, message + "\n" + Log.getStackTraceString(throwable));
    }
  }

  public boolean a(int level) {
    return level >= this.a;
  }
}

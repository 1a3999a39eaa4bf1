package com.huawei.hms.base.log;

import android.util.Log;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class c {
  public final StringBuilder a = new StringBuilder();
  public int d;
  public String c;
  public long e;
  public String b;
  public int j;
  public long f;
  public String g;
  public int i;
  public int h;

  // stackDepth selects the stack frame whose file and line go into the header.
  public c(int stackDepth, String prefix, int level, String tag) {
    this.c = H1e7ab8b2._se_v1("").intern();
    this.e = 0L;
    this.f = 0L;
    this.j = stackDepth;
    this.b = prefix;
    this.d = level;
    if (tag != null) {
      this.c = tag;
    }

    this.b();
  }

  public static String a(int level) {
    switch(level) {
      case 3:
        return H1e7ab8b2._se_v1("").intern();
      case 4:
        return H1e7ab8b2._se_v1("").intern();
      case 5:
        return H1e7ab8b2._se_v1("").intern();
      case 6:
        return H1e7ab8b2._se_v1("").intern();
      default:
        return String.valueOf(level);
    }
  }

  public <T> c a(T value) {
    this.a.append(value);
    return this;
  }

  public c a(Throwable throwable) {
    this.a(Character.valueOf('\n')).a(Log.getStackTraceString(throwable));
    return this;
  }

  public String a() {
    StringBuilder builder = new StringBuilder();
    this.a(builder);
    return builder.toString();
  }

  public final StringBuilder a(StringBuilder builder) {
    builder.append(' ');
    builder.append(this.a.toString());
    return builder;
  }

  // Captures time, thread, process and the calling file and line.
  public final c b() {
    this.e = System.currentTimeMillis();
    Thread thread = Thread.currentThread();
    this.f = thread.getId();
    this.h = android.os.Process.myPid();
    StackTraceElement[] stackTrace = thread.getStackTrace();
    if (stackTrace.length > this.j) {
      StackTraceElement element = stackTrace[this.j];
      this.g = element.getFileName();
      this.i = element.getLineNumber();
    }

    return this;
  }

  public final StringBuilder b(StringBuilder builder) {
    SimpleDateFormat dateFormat = new SimpleDateFormat(H1e7ab8b2._se_v1("").intern(), Locale.getDefault());
    builder.append('[');
    builder.append(dateFormat.format(this.e));
    String levelName = a(this.d);
    builder.append(' ');
    builder.append(levelName);
    builder.append('/');
    builder.append(this.c);
    builder.append('/');
    builder.append(this.b);
    builder.append(' ');
    builder.append(this.h);
    builder.append(':');
    builder.append(this.f);
    builder.append(' ');
    builder.append(this.g);
    builder.append(':');
    builder.append(this.i);
    builder.append(']');
    return builder;
  }

  public String c() {
    StringBuilder builder = new StringBuilder();
    this.b(builder);
    return builder.toString();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    this.b(builder);
    this.a(builder);
    return builder.toString();
  }
}

package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.H1e7ab8b2;

public class d implements b {
  public b a;

  @Override
  public void a(Context context, String name) {
    if (this.a != null) {
      this.a.a(context, name);
    }

  }

  // Writes to logcat, then forwards to the next sink if one is set.
  @Override
  public void a(String text, int level, String tag, String message) {
    Log.println(level, H1e7ab8b2._se_v1("").intern() + tag, message);
    if (this.a != null) {
      this.a.a(text, level, tag, message);
    }

  }
}

package com.huawei.hms.base.log;

import android.content.Context;

/**
 * A sink the log writer hands each formatted line to.
 */
public interface b {
  void a(Context context, String name);

  void a(String text, int level, String tag, String message);
}

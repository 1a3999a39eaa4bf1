package com.huawei.hms.base.log;

import android.content.Context;

/**
 * A sink the log writer hands each formatted line to.
 */
public interface LogSink {
  void init(Context context, String name);

  void write(String text, int level, String tag, String message);
}

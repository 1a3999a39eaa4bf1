/*
 * Handles FrameTypeNinetySeven status frames by logging the code; a code of 0 counts as success,
 * which logs again and calls ConnectionManager.notifyReady(), while any other code is only logged.
 */
package com.igexin.push.core.handler;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.igexin.push.protocol.FrameTypeNinetySeven;
import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.core.ConnectionManager;
import com.igexin.util.log.CoreLogger;

public final class StatusAction extends BaseAction
{
  private static final String TAG = "";

  @Override
  public final void prepare()
  {
  }

  @Override
  public final boolean handle(Object message)
  {
    if ((message instanceof FrameTypeNinetySeven))
    {
      FrameTypeNinetySeven frame = (FrameTypeNinetySeven)message;
      // For example, code 0 gives success true and reaches notifyReady, while code 3 gives false
      // and only logs.
      boolean success = frame.code == 0;
      CoreLogger.log(H1e7ab8b2._se_v1("").intern() + frame.code);
      if (success)
      {
        CoreLogger.logFormat(H1e7ab8b2._se_v1("").intern(), new Object[0]);
        ConnectionManager.getInstance();
        ConnectionManager.notifyReady();
      }
    }
    return true;
  }

  @Override
  public final void finish()
  {
  }

  @Override
  public final boolean isBlocking()
  {
    return false;
  }
}

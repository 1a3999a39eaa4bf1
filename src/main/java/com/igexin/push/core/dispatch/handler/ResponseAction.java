/*
 * Logs how long the answer took, clears the recorded request time and marks the push state alive;
 * frames of other types are passed over, yet every message counts as taken.
 */
package com.igexin.push.core.dispatch.handler;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushStateManager;
import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.protocol.FrameTypeThirtySeven;
import com.igexin.util.log.CoreLogger;

/**
 * Frame type 37: the server's answer to the client's request on the session. The request counts as
 * answered and the connection as alive.
 */
public final class ResponseAction extends BaseAction
{
  private static final String TAG = "ResponseAction|";

  @Override
  public final void prepare()
  {
  }

  @Override
  public final boolean handle(Object message)
  {
    if ((message instanceof FrameTypeThirtySeven))
    {
      FrameTypeThirtySeven frame = (FrameTypeThirtySeven)message;
      // A recorded time of 0 or less means no request is pending, so the wait logs as 0; a request
      // at 1000 answered at 1350 logs 350.
      long waited = PushConfig.loginRequestTime > 0L ? System.currentTimeMillis() - PushConfig.loginRequestTime : 0L;
      CoreLogger.log(TAG + "answer of " + frame.data.length + " bytes after " + waited + " ms");
      // Cleared so that a later answer with no new request logs 0 rather than a stale wait.
      PushConfig.loginRequestTime = 0L;
      PushStateManager.getInstance().setState(PushStateManager.PushState.ALIVE);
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

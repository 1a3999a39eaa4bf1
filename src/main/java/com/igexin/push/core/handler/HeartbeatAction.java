/*
 * Handles heartbeat replies: when the dispatched message is a FrameTypeZero it notifies the clock
 * manager that a heartbeat response arrived, logs, and sets the shared push state to ALIVE, while
 * other message types pass through untouched.
 */
package com.igexin.push.core.handler;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.igexin.push.policy.ClockManager;
import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.core.PushStateManager;
import com.igexin.push.protocol.FrameTypeZero;
import com.igexin.util.log.CoreLogger;

public final class HeartbeatAction extends BaseAction
{
  private static final String TAG = "HeartbeatAction";

  @Override
  public final void prepare()
  {
  }

  @Override
  public final boolean handle(Object message)
  {
    if ((message instanceof FrameTypeZero))
    {
      ClockManager.Holder.getInstance().onHeartbeatResponse();
      CoreLogger.logFormat(H1e7ab8b2._se_v1("").intern(), new Object[0]);
      PushStateManager.getInstance().setState(PushStateManager.PushState.ALIVE);
    }
    // True is returned for every message, whether or not it was a heartbeat frame.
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

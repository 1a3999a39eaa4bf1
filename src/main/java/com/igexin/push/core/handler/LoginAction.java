/*
 * Reacts to login result frames: a FrameTypeTwenty whose result is 1 counts as a successful login,
 * which is logged, written to the message relay together with the configured app id, recorded in
 * the shared PushConfig.loggedIn flag and followed by resending pending dispatcher work.
 */
package com.igexin.push.core.handler;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.igexin.push.protocol.FrameTypeTwenty;
import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.core.PushConfig;
import com.igexin.push.config.ConfigConstants;
import com.igexin.util.log.CoreLogger;
import com.igexin.util.log.user.MessageRelay;

public final class LoginAction extends BaseAction
{
  private static final String LOGIN_KEY = ConfigConstants.LOG_TAG + H1e7ab8b2._se_v1("").intern();

  @Override
  public final void prepare()
  {
  }

  @Override
  public final boolean handle(Object message)
  {
    if ((message instanceof FrameTypeTwenty))
    {
      FrameTypeTwenty frame = (FrameTypeTwenty)message;
      // Any other result value leaves loggedIn unchanged and triggers no resend.
      if (frame.result == 1)
      {
        CoreLogger.log(LOGIN_KEY + H1e7ab8b2._se_v1("").intern());
        MessageRelay.getInstance().write(H1e7ab8b2._se_v1("").intern() + PushConfig.appId);
        PushConfig.loggedIn = true;
        // Called after loggedIn has been set to true, so the flag is already set while pending
        // items are resent.
        PushDispatcher.resendPending();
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

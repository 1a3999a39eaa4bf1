package com.igexin.push.core.handler;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushStateManager;
import com.igexin.push.core.ServiceManager;
import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.protocol.FrameTypeFive;
import com.igexin.util.log.CoreLogger;

/**
 * Frame type 5: the server took the session. The connection counts as up from here: the app is told
 * the channel is online, the timers are started and the device info is reported.
 */
public final class StartupTask extends BaseAction
{
  private static final String TAG = "StartupTask|";

  @Override
  public final void prepare()
  {
  }

  @Override
  public final boolean handle(Object message)
  {
    if ((message instanceof FrameTypeFive))
    {
      CoreLogger.log(TAG + "session started, connected before: " + PushConfig.connected);
      PushStateManager.getInstance().setState(PushStateManager.PushState.ALIVE);
      if (!PushConfig.connected)
      {
        PushConfig.connected = true;
        ServiceManager.getInstance().resumeChannels();
        PushConfig.channelStarted = true;
      }
      PushDispatcher.initServices();
      PushDispatcher.getInstance().uploadDeviceInfo();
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

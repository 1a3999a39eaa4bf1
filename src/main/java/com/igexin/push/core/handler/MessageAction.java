/*
 * Handles an incoming PushPacket by reconciling the shared PushConfig identity (packet id, client
 * id, token) with the one the packet carries and persisting changes through PushSettingsDb.
 * Afterwards it always builds a bind packet via ConnectionManager and sends it over the core
 * connection, whether or not anything changed.
 */
package com.igexin.push.core.handler;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.igexin.push.protocol.BindPacket;
import com.igexin.push.protocol.PushPacket;
import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.ConnectionManager;
import com.igexin.push.core.storage.PushSettingsDb;
import com.igexin.util.log.CoreLogger;

public final class MessageAction extends BaseAction
{
  private static final String TAG = "";

  @Override
  public final void prepare()
  {
  }

  @Override
  public final boolean handle(Object message)
  {
    if ((message instanceof PushPacket))
    {
      PushPacket packet = (PushPacket)message;
      // Cleared for every PushPacket, before the id comparison.
      PushConfig.loginRequestTime = 0L;
      CoreLogger.log(H1e7ab8b2._se_v1("").intern() + packet.packetId + H1e7ab8b2._se_v1("").intern() + PushConfig.packetId);
      CoreLogger.log(H1e7ab8b2._se_v1("").intern() + packet.clientId + H1e7ab8b2._se_v1("").intern() + packet.token);
      // Identity is only rewritten when the packet id differs from the stored one; a matching id
      // goes straight to sending the bind packet.
      if (packet.packetId != PushConfig.packetId)
      {
        PushConfig.idSynced = false;
        long oldPacketId = PushConfig.packetId;
        String separator = H1e7ab8b2._se_v1("").intern();
        String suffix = H1e7ab8b2._se_v1("").intern();
        CoreLogger.log(H1e7ab8b2._se_v1("").intern() + oldPacketId + separator + packet.packetId + suffix);
        String oldClientId = PushConfig.clientId;
        CoreLogger.log(H1e7ab8b2._se_v1("").intern() + PushConfig.clientId + separator + packet.clientId + suffix);
        // With both client id and token present, all three PushConfig fields are replaced and the
        // settings saved; if either is empty, only the new packet id goes to savePacketId, and
        // this method does not assign PushConfig.packetId in that branch.
        if ((!TextUtils.isEmpty(packet.clientId)) && (!TextUtils.isEmpty(packet.token)))
        {
          PushSettingsDb settingsDb = PushSettingsDb.getInstance();
          String newClientId = packet.clientId;
          String newToken = packet.token;
          PushConfig.packetId = packet.packetId;
          PushConfig.token = newToken;
          PushConfig.clientId = newClientId;
          settingsDb.save();
        }
        else
        {
          PushSettingsDb.getInstance().savePacketId(packet.packetId);
        }
        // Reset on any packet id change, whichever branch ran.
        PushConfig.clientIdChangeTime = 0L;
      }
      long currentPacketId = PushConfig.packetId;
      String currentClientId = PushConfig.clientId;
      String currentToken = PushConfig.token;
      CoreLogger.log(H1e7ab8b2._se_v1("").intern() + currentPacketId + H1e7ab8b2._se_v1("").intern() + PushConfig.clientId + H1e7ab8b2._se_v1("").intern() + PushConfig.token);
      ConnectionManager.getInstance();
      // The getInstance() result above is discarded; buildBindPacket is called statically, and the
      // send key is a fixed prefix followed by the bind packet id.
      BindPacket bindPacket = ConnectionManager.buildBindPacket();
      PushCore.instance.connection.send(H1e7ab8b2._se_v1("").intern() + bindPacket.id, bindPacket, true);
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

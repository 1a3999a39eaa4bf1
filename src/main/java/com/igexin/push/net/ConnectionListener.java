package com.igexin.push.net;

import com.igexin.push.protocol.BasePacket;

/**
 * Receives what happens on the push connection: its start and stop, the packets read from it
 * and the connection events; the boolean results tell whether the call was taken.
 */
public interface ConnectionListener {

    void onStart();

    boolean onMessage(BasePacket packet);

    boolean onEvent(Object event);

    void onStop();
}

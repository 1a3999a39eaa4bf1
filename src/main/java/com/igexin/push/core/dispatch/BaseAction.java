package com.igexin.push.core.dispatch;

import com.igexin.push.net.ConnectionListener;
import com.igexin.push.protocol.BasePacket;

/**
 * Handles what arrives on the push connection. A handler for one packet type overrides
 * {@link #prepare()}, {@link #handle(Object)}, {@link #finish()} and {@link #isBlocking()}; the
 * connection calls the {@link ConnectionListener} side, which hands on to them.
 */
public abstract class BaseAction implements ConnectionListener {
    /** Set by the default {@link #prepare()}, cleared by the default {@link #finish()}. */
    public volatile boolean started;

    /** Called when the connection starts. */
    public void prepare() {
        started = true;
    }

    /** Handles a packet or event; true when it was taken. An action that does not override it takes nothing. */
    public boolean handle(Object message) {
        return false;
    }

    /** Called when the connection stops. */
    public void finish() {
        started = false;
    }

    /** True when a message this action took must go to no other receiver; by default others may see it too. */
    public boolean isBlocking() {
        return false;
    }

    @Override
    public void onStart() {
        prepare();
    }

    @Override
    public boolean onMessage(BasePacket packet) {
        return handle(packet);
    }

    @Override
    public boolean onEvent(Object event) {
        return handle(event);
    }

    @Override
    public void onStop() {
        finish();
    }
}

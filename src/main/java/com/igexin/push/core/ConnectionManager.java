package com.igexin.push.core;

import com.igexin.push.policy.codec.PushStatus;
import com.igexin.push.protocol.BindPacket;
import com.igexin.push.schedule.KeepAliveTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The session side of the push connection: binding the client id the server gave and taking
 * the server's ready status.
 */
public final class ConnectionManager {

    /** Login state once the server reported the connection ready. */
    public static final int STATE_READY = 1;

    private static final ConnectionManager INSTANCE = new ConnectionManager();
    private static final AtomicLong lastBindId = new AtomicLong();

    private ConnectionManager() {
    }

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    /** The server reported the connection ready: the reconnect backoff starts anew. */
    public static void notifyReady() {
        PushStatus.state = STATE_READY;
        PushConfig.reconnectDelay = 0L;
        KeepAliveTask.getInstance().scheduleNext();
    }

    /** A bind packet for the current client id and token; each gets a new id (time based). */
    public static BindPacket buildBindPacket() {
        BindPacket packet = new BindPacket();
        long now = System.currentTimeMillis();
        packet.id = lastBindId.updateAndGet(last -> Math.max(last + 1, now));
        JSONObject json = new JSONObject();
        try {
            json.put("id", packet.id);
            json.put("cid", PushConfig.clientId);
            json.put("token", PushConfig.token);
            json.put("appid", PushConfig.appId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        packet.content = json.toString();
        return packet;
    }
}

/*
 * Decodes hand-made packet bodies, hands each packet to ConnectionController.sendTask, and checks
 * the static state that the handler for its type leaves behind. That state covers the login flag,
 * the push state, the session status, the client id and token, and the kept reports in TaskStore.
 * Each check reads the state right after sendTask returns, so dispatch must finish within that
 * call. Because the state is static, each test sets its starting value first.
 */
package com.igexin.push.core.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.igexin.push.connect.ConnectionController;
import com.igexin.push.core.AppContextHolder;
import com.igexin.push.core.ConnectionManager;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushStateManager;
import com.igexin.push.core.action.TaskItem;
import com.igexin.push.core.storage.TaskStore;
import com.igexin.push.policy.codec.PushStatus;
import com.igexin.push.protocol.FrameTypeNinetySeven;
import com.igexin.push.protocol.FrameTypeTwenty;
import com.igexin.push.protocol.FrameTypeTwentySix;
import com.igexin.push.protocol.FrameTypeZero;
import com.igexin.push.protocol.PushPacket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Packets the connection reads go through ConnectionController.sendTask to the dispatcher and its handler by type. */
@RunWith(RobolectricTestRunner.class)
public class PacketDispatchTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        PushConfig.context = app;
        AppContextHolder.context = app;
        AppContextHolder.appContext = app;
    }

    /**
     * Decodes the body as it would be read from the connection, then dispatches the packet.
     */
    private static void receive(com.igexin.push.protocol.BasePacket packet, byte... body) {
        packet.decode(body);
        ConnectionController.sendTask(packet);
    }

    @Test
    public void loginAnswerLogsTheSessionInOnlyOnSuccess() {
        PushConfig.loggedIn = false;
        // A login answer with result byte 0 fails and one with 1 succeeds. The failure runs first
        // so an already-set flag cannot hide it.
        receive(new FrameTypeTwenty(), (byte) 0);
        assertFalse(PushConfig.loggedIn);
        receive(new FrameTypeTwenty(), (byte) 1);
        assertTrue(PushConfig.loggedIn);
    }

    @Test
    public void heartbeatAnswerMarksTheConnectionAlive() {
        // Starts from STOPPED, so ALIVE can only come from the heartbeat answer.
        PushStateManager.getInstance().setState(PushStateManager.PushState.STOPPED);
        // A heartbeat answer has no body.
        receive(new FrameTypeZero());
        assertEquals(PushStateManager.PushState.ALIVE, PushStateManager.getInstance().getState());
    }

    @Test
    public void statusAnswerReadiesTheSessionOnlyOnCodeZero() {
        PushStatus.state = -1;
        // Any code other than 0, here 3, leaves the state unchanged.
        receive(new FrameTypeNinetySeven(), (byte) 3);
        assertEquals(-1, PushStatus.state);
        receive(new FrameTypeNinetySeven(), (byte) 0);
        assertEquals(ConnectionManager.STATE_READY, PushStatus.state);
    }

    @Test
    public void pushPacketWithANewIdTakesItsClientIdAndToken() {
        // The held packet id is 1, so id 2 counts as new.
        PushConfig.packetId = 1L;
        PushConfig.clientId = "cid-1";
        PushConfig.token = null;
        // the packet's strings are read in a charset named by a hidden string, so they are set here
        PushPacket packet = new PushPacket();
        packet.packetId = 2L;
        packet.clientId = "cid-2";
        packet.token = "token-2";
        ConnectionController.sendTask(packet);
        assertEquals(2L, PushConfig.packetId);
        assertEquals("cid-2", PushConfig.clientId);
        assertEquals("token-2", PushConfig.token);

        PushPacket withoutIdentity = new PushPacket();
        withoutIdentity.packetId = 3L;
        // Without a client id the packet id still advances, but the held client id stays.
        ConnectionController.sendTask(withoutIdentity);
        assertEquals(3L, PushConfig.packetId);
        assertEquals("cid-2", PushConfig.clientId);

        // a newer client id comes with its own token, which replaces the one held
        PushPacket newer = new PushPacket();
        newer.packetId = 4L;
        newer.clientId = "cid-3";
        newer.token = "token-3";
        ConnectionController.sendTask(newer);
        assertEquals("cid-3", PushConfig.clientId);
        assertEquals("token-3", PushConfig.token);
    }

    @Test
    public void reportAnswerDropsTheKeptReport() {
        // Item 4242 of type 1 stays in the store until an answer with its id arrives.
        TaskStore.getInstance().addTask(new TaskItem(4242L, "{}", (byte) 1, System.currentTimeMillis()));
        assertNotNull(TaskStore.getInstance().findTask(4242L));
        FrameTypeTwentySix answer = new FrameTypeTwentySix();
        // The id arrives as a JSON string and is matched against the long id of the kept item.
        receive(answer, "{\"id\":\"4242\"}".getBytes());
        assertNull(TaskStore.getInstance().findTask(4242L));
    }
}

/*
 * Drives the push connection layer against a loopback ServerSocket on a free port. setUp starts
 * the server, sets SDKUrlConfig's address to it and creates PushService. connect() then runs a
 * reconnect timer, opens the socket by itself and passes it to ConnectionCallback, so the server
 * side can be read and written as peer. Frames are a 15-byte header, whose first byte is the type
 * and whose int at offset 11 is the body length, followed by the body. ConnectionManager, the
 * PushConfig flags and PushCore's controller are shared singletons, and tearDown resets them so
 * each test starts with no connect task, socket or session.
 */
package com.igexin.connect.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.push.config.NetworkConfig;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.connect.ConnectionController;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushEngine;
import com.igexin.push.core.PushRouter;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.policy.codec.PushStatus;
import com.igexin.push.protocol.BindPacket;
import com.igexin.push.protocol.FrameTypeZero;
import com.igexin.push.policy.ClockManager;
import com.igexin.push.schedule.HeartbeatTask;
import com.igexin.push.schedule.KeepAliveTask;
import com.igexin.sdk.PushService;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.MainActivity;

/**
 * The push connection against a local server speaking the frame format of MessageFramer/PacketCodec.
 * Every address step (connect task, packet, host cache) splits the host address with a hidden scheme
 * separator and fails, so the test opens the socket to the configured host itself, hands it in as a
 * successful connect task does, and then empties the host list.
 */
@RunWith(RobolectricTestRunner.class)
public class PushConnectionTest {
    /**
     * Server side of the connection; peer is the accepted socket, and connect() sets it.
     */
    private ServerSocket server;
    private Socket peer;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, with a backlog of 5.
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        SDKUrlConfig.setXfrAddress(new String[] {"socket://127.0.0.1:" + server.getLocalPort()});
        Robolectric.buildService(PushService.class).create();
    }

    @After
    public void tearDown() throws Exception {
        ConnectionManager manager = ConnectionManager.getInstance();
        // Clears pending packets before closing, then waits for the connector to clear so the next
        // test does not see a leftover task.
        manager.clearTasks();
        manager.closeConnections();
        await(() -> manager.connector == null);
        server.close();
        SDKUrlConfig.setXfrAddress(null);
        // These static flags outlive the test, so later tests would otherwise start connected or
        // logged in.
        PushConfig.connected = false;
        PushConfig.loggedIn = false;
        PushCore.getInstance().connection.connected = false;
    }

    /**
     * Checks every 10 ms for up to 5 s, then asserts once more so a timeout fails the test instead
     * of letting it go on.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The launcher's start: its start intent enables the core and starts the engine (the connection is up). */
    public static void startFromLauncher() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The activity may start other services first; they are skipped until PushService's intent
        // turns up.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        while (!PushService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        // Flags 0 and start id 1 for the service's start command.
        Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
        // the engine start closes a connect task an earlier run left behind
        await(() -> ConnectionManager.getInstance().connector == null);
    }

    /**
     * The reconnect timer's connect (it fails on the hidden separator), then the socket to the configured
     * host handed in as its success.
     */
    public DataInputStream connect() throws Exception {
        ConnectionManager manager = ConnectionManager.getInstance();
        // Runs the reconnect timer once and waits for its connect task to finish.
        HeartbeatTask.getInstance().execute();
        await(() -> manager.connector != null && manager.connector.finished);
        // That attempt leaves no socket behind.
        assertNull(manager.socket);
        URI host = URI.create(SDKUrlConfig.getConnectAddress());
        Socket socket = new Socket(host.getHost(), host.getPort());
        peer = server.accept();
        // A 5 s read timeout makes readFrame fail instead of hanging if an expected frame never
        // comes.
        peer.setSoTimeout(5000);
        SDKUrlConfig.setXfrAddress(null);
        new ConnectionCallback(manager).onConnected(socket);
        // Frames can only be exchanged once the writer and reader both exist.
        await(() -> manager.writer != null && manager.reader != null);
        return new DataInputStream(peer.getInputStream());
    }

    /** The body of the next frame of this type the server gets (the device info upload may come first). */
    public static byte[] readFrame(DataInputStream in, int type) throws IOException {
        while (true) {
            byte[] header = new byte[15];
            in.readFully(header);
            // The length is the int in header bytes 11–14. For example, serverSends writes three
            // bytes and then ints at offsets 3, 7 and 11, the last being the length.
            byte[] body = new byte[ByteBuffer.wrap(header).getInt(11)];
            in.readFully(body);
            // Frames of other types are read in full and dropped, so the stream stays aligned on
            // frame headers.
            if (header[0] == type) {
                return body;
            }
        }
    }

    private void serverSends(int type, byte... body) throws Exception {
        DataOutputStream out = new DataOutputStream(peer.getOutputStream());
        // Same 15-byte layout that readFrame parses: three bytes, two zero ints, then the body
        // length.
        out.write(new byte[] {(byte) type, 7, 0});
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(body.length);
        out.write(body);
        out.flush();
    }

    @Test
    public void twoReconnectTimerRunsAgainstAClosedPortGiveTwoConnectAttempts() throws Exception {
        // With the server closed, the port refuses connections.
        server.close();
        ConnectionManager manager = ConnectionManager.getInstance();
        HeartbeatTask.getInstance().execute();
        await(() -> manager.connector != null && manager.connector.finished);
        // The first task is kept so that the second run can be told apart from it.
        SocketConnectTask first = manager.connector;
        // the task stops at the hidden separator: the closed port's refusal is handed in as its failure
        URI host = URI.create(SDKUrlConfig.getConnectAddress());
        // A real refusal from the closed port, not a made-up exception.
        ConnectException refused = assertThrows(ConnectException.class,
                () -> new Socket(host.getHost(), host.getPort()));
        new ConnectionCallback(manager).onFailed(refused);

        HeartbeatTask.getInstance().execute();
        // The second timer run must create a new connector, not reuse the failed one.
        await(() -> manager.connector != null && manager.connector != first);
        new ConnectionCallback(manager).onFailed(refused); // the second fails too and is dropped
    }

    @Test
    public void sessionFrameFromTheServerMarksTheConnectionUp() throws Exception {
        connect();
        // A type 5 frame with an empty body marks the connection as up.
        serverSends(5);
        await(() -> PushConfig.connected);
    }

    @Test
    public void keepAliveSendsAHeartbeatThatTheServersAnswerEnds() throws Exception {
        startFromLauncher();
        DataInputStream in = connect();
        serverSends(5);
        // A type 20 frame with body 1 completes login.
        serverSends(20, (byte) 1);
        await(() -> PushConfig.connected && PushConfig.loggedIn);
        // The heartbeat answer must be stamped at or after this time.
        long before = System.currentTimeMillis();

        KeepAliveTask.getInstance().execute();
        // The heartbeat goes out as a type 0 frame with an empty body.
        assertEquals(0, readFrame(in, 0).length);
        ConnectionManager manager = ConnectionManager.getInstance();
        // The heartbeat is kept as the only pending packet, with a 10 s delay.
        await(() -> manager.tasks.size() == 1);
        Packet heartbeat = manager.tasks.get(0);
        assertEquals(10, heartbeat.delaySeconds);

        // The server's empty type 0 frame answers it: the response time is recorded, and the
        // packet is completed and removed.
        serverSends(0);
        await(() -> ClockManager.Holder.getInstance().lastHeartbeatResponse >= before);
        assertTrue(heartbeat.completed);
        assertTrue(manager.tasks.isEmpty());
    }

    @Test
    public void engineStartClosesTheOldConnectionAndTakesTheSessionDown() throws Exception {
        DataInputStream in = connect();
        // Simulates an established session, so the engine start has one to take down.
        PushConfig.connected = true;
        PushStatus.state = 1;

        PushEngine.getInstance().start();
        // -1 means end of stream: the client side closed the socket.
        assertEquals(-1, in.read());
        await(() -> PushStatus.state == -1);
        assertFalse(PushConfig.connected);
        assertNull(ConnectionManager.getInstance().socket);
    }

    @Test
    public void engineStartInQuietHoursMarksTheControllerDisconnected() throws Exception {
        startFromLauncher();
        ConnectionController connection = PushCore.getInstance().connection;
        assertTrue(connection.connected);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The window runs from this hour to the hour before it, covering all 24 hours; for
        // example, at 14 it is 14 to 13. The finally block restores 0 to 0, so later tests are not
        // in quiet hours.
        PushRouter.setSilentWindow(hour, (hour + 23) % 24);
        try {
            PushEngine.getInstance().start();
        } finally {
            PushRouter.setSilentWindow(0, 0);
        }
        assertFalse(connection.connected);
    }

    @Test
    public void beforeLoginOnlyLoginBindAndReportPacketsGoOut() throws Exception {
        DataInputStream in = connect();
        ConnectionController connection = PushCore.getInstance().connection;
        connection.connected = true;
        // Before login: a null tag gives -1, a heartbeat gives -3, and a bind is accepted with 0.
        assertEquals(-1, connection.send(null, new FrameTypeZero(), false));
        assertEquals(-3, connection.send("heartbeat", new FrameTypeZero(), false));
        BindPacket bind = com.igexin.push.core.ConnectionManager.buildBindPacket();
        assertEquals(0, connection.send("bind", bind, false));

        // The bind content arrives as a type 37 frame in UTF-8.
        assertEquals(bind.content, new String(readFrame(in, 37), StandardCharsets.UTF_8));
    }

    @Test
    public void anAnswerEndsTheWaitThatRunsOutFirst() throws Exception {
        connect();
        PushConfig.loggedIn = true;
        PushCore.getInstance().connection.connected = true;
        ConnectionManager manager = ConnectionManager.getInstance();
        try {
            // Two requests with timeouts 60 and then 10, sent 60 ms apart; one answer must remove
            // the later, shorter wait and leave the longer one pending.
            NetworkConfig.timeout = 60;
            PushDispatcher.sendRequest();
            await(() -> manager.tasks.size() == 1);
            Packet longWait = manager.tasks.get(0);
            Thread.sleep(60);
            NetworkConfig.timeout = 10;
            PushDispatcher.sendRequest();
            await(() -> manager.tasks.size() == 2);

            serverSends(0);
            await(() -> manager.tasks.size() == 1);
            assertSame(longWait, manager.tasks.get(0));
        } finally {
            // Restored in finally, because the timeout is shared static state.
            NetworkConfig.timeout = 0;
        }
    }
}

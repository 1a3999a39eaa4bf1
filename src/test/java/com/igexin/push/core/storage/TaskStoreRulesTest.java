/*
 * Checks how many reports of each type TaskStore keeps, and which kept reports a successful login
 * sends again over a live connection. The store is a singleton, so setUp empties its list before
 * each test. The resend test starts the service against a local frame server from
 * PushConnectionTest. It adds three type-1 reports that differ in age and retry count, dispatches
 * a login answer with result 1, and reads the frame the service writes.
 */
package com.igexin.push.core.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.igexin.connect.socket.PushConnectionTest;
import com.igexin.push.connect.ConnectionController;
import com.igexin.push.core.AppContextHolder;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.action.TaskItem;
import com.igexin.push.protocol.FrameTypeTwenty;
import com.igexin.push.protocol.packet.OutgoingPacket;

import java.io.DataInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The kept reports: how many of a kind the store keeps, and which ones a login sends again. */
@RunWith(RobolectricTestRunner.class)
public class TaskStoreRulesTest {
    private final TaskStore store = TaskStore.getInstance();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        PushConfig.context = app;
        AppContextHolder.appContext = app;
        store.tasks.clear();
    }

    @Test
    public void keepsThreeDeviceReportsAndOnlyTheLatestUpstreamMessage() {
        for (long id = 1; id <= 4; id++) {
            // Type 5 keeps three reports: ids 1 to 3 stay and id 4 is refused.
            store.addTask(new TaskItem(id, "{}", (byte) 5, 0L));
        }
        assertNull(store.findTask(4L));
        store.addTask(new TaskItem(10L, "{}", (byte) 2, 0L));
        // Type 2 keeps only the latest, so id 11 replaces id 10, leaving 3 + 1 = 4 items.
        store.addTask(new TaskItem(11L, "{}", (byte) 2, 0L));
        assertNull(store.findTask(10L));
        assertNotNull(store.findTask(11L));
        assertEquals(4, store.tasks.size());
    }

    @Test
    public void loginSendsAgainTheFirstStaleReportStillUnderItsRetryLimit() throws Exception {
        // the push service from the launcher's start, connected to a local frame server
        PushConnectionTest server = new PushConnectionTest();
        server.setUp();
        PushConnectionTest.startFromLauncher();
        DataInputStream in = server.connect();
        // One minute old, which the test treats as stale; the fresh report below is not.
        long old = System.currentTimeMillis() - 60000L;
        TaskItem exhausted = new TaskItem(20L, "{}", (byte) 1, old);
        // Already tried twice, so this report is past its retry limit and is not sent again.
        exhausted.count = 2;
        // the binary's key is a hidden string, "" here: the resend moves it out of the text
        TaskItem stale = new TaskItem(21L, "{\"\":\"AQI=\"}", (byte) 1, old);
        TaskItem fresh = new TaskItem(22L, "{}", (byte) 1, System.currentTimeMillis());
        store.addTask(exhausted);
        store.addTask(stale);
        store.addTask(fresh);

        FrameTypeTwenty login = new FrameTypeTwenty();
        login.result = 1;
        ConnectionController.sendTask(login);

        // The counts show the resend: only the stale report's count rose, from 0 to 1.
        assertEquals(2, exhausted.count);
        assertEquals(1, stale.count);
        assertEquals(0, fresh.count);
        OutgoingPacket resent = new OutgoingPacket();
        // The resent report arrives as a frame of type 128, with its binary value carried apart
        // from the payload text.
        resent.decode(PushConnectionTest.readFrame(in, (byte) 128));
        assertEquals("{}", resent.payload);
        assertArrayEquals(new byte[] {1, 2}, resent.binary);
        server.tearDown();
    }
}

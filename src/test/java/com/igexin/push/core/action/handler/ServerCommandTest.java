/*
 * Feeds JSON frames of type 26 through ConnectionController.sendTask and records the action codes
 * of the broadcasts the application receives. A frame naming the commands binds and then unbinds
 * an alias and takes the session token from the frame. A frame carrying only an id sends nothing
 * and leaves the token alone.
 */
package com.igexin.push.core.action.handler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.push.connect.ConnectionController;
import com.igexin.push.core.AppContextHolder;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.ServiceManager;
import com.igexin.push.protocol.FrameTypeTwentySix;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Server commands arrive in JSON frames (type 26) and go through the dispatcher to the command handlers.
 * Their keys and command names are hidden strings ("" here), so one JSON object {"": ""} names every command.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCommandTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PushConfig.context = app;
        AppContextHolder.context = app;
        AppContextHolder.appContext = app;
    }

    private List<Integer> eventsAfter(String json) {
        // Clears earlier broadcasts so that only this frame's are counted. The intents are read
        // right after sendTask returns, so handling must finish within that call.
        shadowOf(app).clearBroadcastIntents();
        FrameTypeTwentySix frame = new FrameTypeTwentySix();
        frame.decode(json.getBytes());
        ConnectionController.sendTask(frame);
        List<Integer> events = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // An intent without the action extra counts as 0.
            events.add(intent.getIntExtra(ServiceManager.KEY_ACTION, 0));
        }
        return events;
    }

    @Test
    public void commandsBindAndUnbindAliasAndTakeTheSyncedSessionToken() {
        PushConfig.sessionToken = "old";
        List<Integer> events = eventsAfter("{\"\":\"\"}");
        assertEquals(2, events.size());
        // The bind event comes before the unbind event.
        assertEquals(ServiceManager.ACTION_BIND_ALIAS, (int) events.get(0));
        assertEquals(ServiceManager.ACTION_UNBIND_ALIAS, (int) events.get(1));
        // The held token is replaced by the value the frame carries.
        assertEquals("", PushConfig.sessionToken);
    }

    @Test
    public void frameWithoutACommandLeavesTheAppAndSessionAlone() {
        PushConfig.sessionToken = "kept";
        assertEquals(0, eventsAfter("{\"id\":\"7\"}").size());
        assertEquals("kept", PushConfig.sessionToken);
    }
}

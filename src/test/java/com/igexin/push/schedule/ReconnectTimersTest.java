/*
 * Checks the reconnect backoff through ConnectionController.refreshTimer and ReconnectDelay, the
 * polling timer that shortens the delay while disconnected, and when the reconnect timer next
 * schedules itself. All of these read and write static fields in PushConfig and
 * EnvironmentChecker. For that reason setUp marks the connection as down, and tearDown clears the
 * quiet hours and the stored delay.
 */
package com.igexin.push.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.igexin.push.check.EnvironmentChecker;
import com.igexin.push.connect.ConnectionController;
import com.igexin.push.core.AppContextHolder;
import com.igexin.push.core.PushConfig;
import com.igexin.push.policy.ClockManager;
import com.igexin.push.policy.ReconnectDelay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reconnect timer, its backoff policy and the polling timer that brings it forward. */
@RunWith(RobolectricTestRunner.class)
public class ReconnectTimersTest {
    /**
     * One minute in milliseconds, the unit of the timers' expiry times.
     */
    private static final long MINUTE = 60 * 1000L;

    @Before
    public void setUp() {
        AppContextHolder.appContext = RuntimeEnvironment.getApplication();
        PushConfig.connected = false;
    }

    @After
    public void tearDown() {
        EnvironmentChecker.quietHours = 0;
        PushConfig.reconnectDelay = 0L;
    }

    /**
     * Time left until the timer is due, in milliseconds; negative if it is overdue.
     */
    private static long dueIn(BaseTimerTask timer) {
        return timer.expireTime - System.currentTimeMillis();
    }

    @Test
    public void droppedConnectionReconnectsWithAGrowingBackoff() {
        // A reset puts the step back to 1.
        ClockManager.Holder.getInstance().reset();
        assertEquals(1L, PushConfig.lastElapsed);
        // Each refresh moves to the next step: 1, 151, 301, 801, 1301.
        for (long step : new long[] {151, 301, 801, 1301}) {
            ConnectionController.refreshTimer();
            assertEquals(step, PushConfig.lastElapsed);
        }
        // From a stored delay of 19 minutes the next step is 20 minutes.
        PushConfig.reconnectDelay = 19 * MINUTE;
        ConnectionController.refreshTimer();
        assertEquals(20 * MINUTE, PushConfig.lastElapsed);
    }

    @Test
    public void offlineOrQuietTheBackoffWaitsTwentyMinutesAndKeepsItsStep() {
        PushConfig.reconnectDelay = 151L;
        // With quiet hours set to 24 the delay is 20 minutes. Having no active network gives the
        // same result, and neither case changes the stored step.
        EnvironmentChecker.quietHours = 24;
        assertEquals(20 * MINUTE, new ReconnectDelay().nextDelay());
        EnvironmentChecker.quietHours = 0;
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(20 * MINUTE, new ReconnectDelay().nextDelay());
        assertEquals(151L, PushConfig.reconnectDelay);
    }

    @Test
    public void pollingTimerBringsTheReconnectForwardOnlyWhileDisconnected() {
        PollingTimerTask polling = PollingTimerTask.SingletonHolder.getInstance();
        PushConfig.networkAvailable = true;
        PushConfig.connected = true;
        PushConfig.reconnectDelay = 801L;
        // Connected, so the stored delay is left as it is.
        polling.execute();
        assertEquals(801L, PushConfig.reconnectDelay);

        PushConfig.connected = false;
        polling.execute();
        // Disconnected, so the delay drops to 100.
        assertEquals(100L, PushConfig.reconnectDelay);
    }

    @Test
    public void reconnectTimerWaitsWhileConnectedOrWithoutClientIdBeforeItsDate() {
        HeartbeatTask timer = HeartbeatTask.getInstance();
        PushConfig.connected = true;
        timer.execute();
        assertTrue(dueIn(timer) > 19 * MINUTE);

        PushConfig.connected = false;
        PushConfig.clientId = null;
        EnvironmentChecker.fixedDate = Long.MAX_VALUE;
        // The finally clears the static date so that later tests are unaffected.
        try {
            timer.execute();
        } finally {
            EnvironmentChecker.fixedDate = 0L;
        }
        long due = dueIn(timer);
        // Without a client id the timer is next due in 14 to 15 minutes, compared with more than
        // 19 minutes while connected.
        assertTrue(due > 14 * MINUTE && due <= 15 * MINUTE);
    }
}

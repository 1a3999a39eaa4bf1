/*
 * Drives the host-list refresh timer through a real service start and through
 * ConnectionManager.start after a reset. It also checks the CachedHost rules for a probed address:
 * a read with flag true uses it up, a stale one is ignored, and a failed use marks the host
 * unusable for one query. The timer tests set two XFR addresses and poll for up to five seconds
 * for the timer's tick. They restore the address list to null in finally because it is static.
 */
package com.igexin.push.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.igexin.push.config.SDKUrlConfig;
import com.igexin.scheduler.TaskScheduler;
import com.igexin.sdk.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The host list: its hourly refresh timer, and a host's probed address while it is fresh and unused. */
@RunWith(RobolectricTestRunner.class)
public class HostListTest {

    @Test
    public void serviceStartRunsTheRefreshTimerHourlyWhenThereAreSeveralHosts() throws Exception {
        SDKUrlConfig.setXfrAddress(new String[] {"socket://127.0.0.1:1", "socket://127.0.0.1:2"});
        try {
            Robolectric.buildService(PushService.class).create();
            HeartbeatTimer timer = HeartbeatTimer.getInstance();
            long end = System.currentTimeMillis() + 5000;
            // Polls because the tick happens on another thread; the five-second deadline stops a
            // missing tick from hanging the test.
            while (timer.lastTickTime == 0 && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            assertTrue(timer.lastTickTime > 0);
            // After the tick the timer is due again almost a full interval ahead, with one minute
            // allowed for time already passed.
            assertTrue(timer.expireTime - System.currentTimeMillis() > HostListTiming.INTERVAL_MS - 60000);
        } finally {
            SDKUrlConfig.setXfrAddress(null);
        }
    }

    @Test
    public void theRefreshTimerStartedAgainAfterAResetRefreshesAndStaysHourly() throws Exception {
        Robolectric.buildService(PushService.class).create();
        ConnectionManager.getInstance().reset();
        HeartbeatTimer timer = HeartbeatTimer.getInstance();
        SDKUrlConfig.setXfrAddress(new String[] {"socket://127.0.0.1:1", "socket://127.0.0.1:2"});
        try {
            // Makes the timer due now, so the restart below runs it at once.
            timer.expireTime = System.currentTimeMillis();
            long before = timer.lastTickTime;
            // Clears the probe flag, so the assert below shows that start set it again.
            HostProbeTimer.running.set(false);
            ConnectionManager.start();
            long end = System.currentTimeMillis() + 5000;
            while (timer.lastTickTime == before && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            assertTrue(timer.lastTickTime > before);
            // Uses the same deadline as the first wait. The timer has rescheduled itself once it
            // is back in the scheduler's queue.
            while (!TaskScheduler.getInstance().taskQueue.queue.contains(timer) && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            assertTrue(HostProbeTimer.running.get());
            assertTrue(TaskScheduler.getInstance().taskQueue.queue.contains(timer));
        } finally {
            SDKUrlConfig.setXfrAddress(null);
        }
    }

    @Test
    public void probedAddressServesOnceWhileFreshThenTheDomain() {
        CachedHost host = new CachedHost("push.example", 5224);
        long now = System.currentTimeMillis();
        host.update("10.0.0.1:5224", 40L, now);
        // A read with flag false returns the probed address without using it up.
        assertEquals("10.0.0.1:5224", host.getAddress(false));
        assertEquals("10.0.0.1:5224", host.getAddress(true));
        assertEquals("push.example", host.getAddress(false));
        assertNull(host.ip);

        // The update time is one millisecond past the validity window, so this address is stale
        // from the start.
        host.update("10.0.0.2:5224", 40L, now - HostListTiming.VALIDITY_MS - 1);
        assertEquals("push.example", host.getAddress(false));
    }

    @Test
    public void aFailedUseMakesTheHostUnusableOnce() {
        CachedHost host = new CachedHost("push.example", 5224);
        assertTrue(host.isUsable());
        assertEquals("push.example", host.getAddress(true));
        assertFalse(host.isUsable());
        // The first isUsable query clears the failed state, so the second one answers true.
        assertTrue(host.isUsable());
        host.update("10.0.0.1:5224", 40L, System.currentTimeMillis());
        host.reset();
        assertEquals(Integer.MAX_VALUE, host.getTimeout());
        assertNull(host.toJson());
    }
}

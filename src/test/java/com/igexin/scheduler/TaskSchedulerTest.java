/*
 * Exercises the singleton TaskScheduler and its DelayedTaskQueue. Delayed TimedActions submitted
 * in one order must run in the order they fall due. A periodic action that reschedules itself must
 * not run more often than its delay allows. The queue's postpone, take and removal calls must keep
 * due order. The first two tests call start on the shared scheduler and wait on latches for the
 * runs; the third builds a queue on the scheduler and drives it directly, without calling start.
 */
package com.igexin.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.igexin.push.core.AppContextHolder;
import com.igexin.push.schedule.KeepAliveTask;
import com.igexin.push.schedule.TimedAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The delayed-task scheduler that runs every timer and action of the igexin code. */
@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {

    /**
     * Builds a one-shot action that appends its name to ran and counts down latch. A test can then
     * wait for a fixed number of runs and check the order they happened in.
     */
    private static TimedAction action(String name, List<String> ran, CountDownLatch latch) {
        return new TimedAction() {
            @Override
            public void execute() {
                ran.add(name);
                latch.countDown();
            }
        };
    }

    @Test
    public void delayedActionsRunOnceDueInTheOrderTheyFallDue() throws Exception {
        // Sets the shared context holder before the scheduler is started; the queue test, which
        // never calls start, skips this.
        AppContextHolder.appContext = RuntimeEnvironment.getApplication();
        TaskScheduler scheduler = TaskScheduler.getInstance();
        scheduler.start();
        // Synchronized because the actions append from the scheduler's side while the test reads
        // the list afterwards.
        List<String> ran = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch done = new CountDownLatch(2);
        TimedAction later = action("later", ran, done);
        TimedAction sooner = action("sooner", ran, done);
        long start = System.currentTimeMillis();
        // later is scheduled and submitted first but falls due 120 ms after sooner (150 - 30), so
        // the expected order can only come from due time.
        later.scheduleDelay(150, TimeUnit.MILLISECONDS);
        sooner.scheduleDelay(30, TimeUnit.MILLISECONDS);

        assertTrue(scheduler.submit(later));
        assertTrue(scheduler.submit(sooner));
        // await returns false after 5 seconds without both runs, which fails the test instead of
        // hanging it.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("sooner", "later"), ran);
        // Both delays count from about start, so the later action cannot have run before 150 ms
        // had passed.
        assertTrue(System.currentTimeMillis() - start >= 150);
    }

    @Test
    public void periodicActionOnTheWorkersRunsAgainOnlyWhenItsDelayIsOver() throws Exception {
        AppContextHolder.appContext = RuntimeEnvironment.getApplication();
        TaskScheduler scheduler = TaskScheduler.getInstance();
        scheduler.start();
        AtomicInteger runs = new AtomicInteger();
        CountDownLatch first = new CountDownLatch(1);
        TimedAction every200ms = new TimedAction() {
            @Override
            public void execute() {
                runs.incrementAndGet();
                // Each run pushes the action's next due time 200 ms ahead.
                scheduleDelay(200, TimeUnit.MILLISECONDS);
                first.countDown();
            }
        };
        every200ms.periodic = true;
        every200ms.scheduleDelay(10, TimeUnit.MILLISECONDS);

        assertTrue(scheduler.submit(every200ms));
        assertTrue(first.await(5, TimeUnit.SECONDS));
        // About 310 ms pass after scheduling: one run near 10 ms and one near 210 ms fit, with one
        // more allowed for timing slack, so more than 3 runs means the delay was not kept.
        Thread.sleep(300);
        // Periodic is turned off before finish so the shared scheduler is not left holding a
        // repeating action for later tests.
        every200ms.periodic = false;
        every200ms.finish();
        assertTrue("runs: " + runs.get(), runs.get() <= 3);
    }

    @Test
    public void queueKeepsDueOrderWhenATaskIsPostponedAndRemovesByExactClass() throws Exception {
        TaskScheduler scheduler = TaskScheduler.getInstance();
        // A fresh queue, so its contents do not depend on what the started scheduler already
        // holds.
        DelayedTaskQueue<DelayedTask> queue = new DelayedTaskQueue<>(scheduler, scheduler);
        CountDownLatch unused = new CountDownLatch(0);
        TimedAction first = action("first", new ArrayList<>(), unused);
        TimedAction second = action("second", new ArrayList<>(), unused);
        KeepAliveTask timer = new KeepAliveTask();
        queue.offer(first);
        queue.offer(second);
        queue.offer(timer);

        // postpone returns 1 for a queued task and -1 for one that was never offered; with first
        // pushed an hour back, take returns second.
        assertEquals(1, queue.postpone(first, 1, TimeUnit.HOURS));
        assertEquals(-1, queue.postpone(action("absent", new ArrayList<>(), unused), 1, TimeUnit.HOURS));
        assertSame(second, queue.take());
        // first and second come from the same anonymous class in action, and second was already
        // taken, so removing by that class leaves only the KeepAliveTask.
        assertTrue(queue.removeByClass(first.getClass()));
        assertEquals(1, queue.queue.size());
        assertSame(timer, queue.queue.first());
        assertTrue(queue.removeItem(timer));
        // A second removal of the same task returns false, so removeItem reports whether anything
        // was removed.
        assertFalse(queue.removeItem(timer));
    }
}

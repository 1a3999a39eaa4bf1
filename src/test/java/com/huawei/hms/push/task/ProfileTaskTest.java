/*
 * Tests that ProfileTask settles its TaskResultHolder from the ResponseErrorCode handed to
 * doExecute: code 0 completes it with no exception, and any other code tested sets an ApiException
 * whose status code is that same number.
 */
package com.huawei.hms.push.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.TaskResultHolder;

@RunWith(RobolectricTestRunner.class)
public class ProfileTaskTest {
    /**
     * Each run uses a new holder and client, so outcomes never mix between calls.
     */
    private static TaskResultHolder<Void> run(int code) {
        TaskResultHolder<Void> holder = new TaskResultHolder<>();
        new ProfileTask("push.profile", "action", "app")
            .doExecute(new PushClient(RuntimeEnvironment.getApplication()), new ResponseErrorCode(code, "reason"),
                "push.profile", holder);
        return holder;
    }

    @Test
    public void profileResponseCompletesTask() {
        TaskResultHolder<Void> ok = run(0);
        // a completed task takes no second outcome
        assertFalse(ok.setException(new Exception()));
        assertNull(ok.getException());
        assertEquals(1, ((ApiException) run(1).getException()).getStatusCode());
        // Both 1 and 77 come back unchanged as the status code.
        assertEquals(77, ((ApiException) run(77).getException()).getStatusCode());
    }
}

/*
 * Hosts a PendingActivity looked up by an id carried in the starting intent. It forwards create
 * and destroy to that activity and removes it from PushActivityQueue when destroyed.
 */
package com.igexin.sdk;

import android.app.Activity;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.activity.PendingActivity;
import com.igexin.push.core.activity.PushActivityQueue;

/** Shows the PendingActivity whose id the starting intent carries (see PushActivityQueue). */
public class PushActivity extends Activity {
    private PendingActivity pendingActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the extra is absent, the id defaults to -1.
        long id = getIntent().getLongExtra(StringDecoder._se_v1("").intern(), -1L);
        pendingActivity = PushActivityQueue.getInstance().getActivity(id);
        // If no pending activity matches the id, the activity closes at once, and onDestroy then
        // skips forwarding because the field is null.
        if (pendingActivity == null) {
            finish();
            return;
        }
        pendingActivity.onCreate(this);
    }

    @Override
    protected void onDestroy() {
        if (pendingActivity != null) {
            pendingActivity.onDestroy();
            PushActivityQueue.getInstance().removeActivity(pendingActivity);
        }
        super.onDestroy();
    }
}

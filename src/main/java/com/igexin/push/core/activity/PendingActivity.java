package com.igexin.push.core.activity;

import android.app.Activity;

/** A screen the push service shows through PushActivity, kept in PushActivityQueue under its id. */
public class PendingActivity {
    private final Long id;

    public PendingActivity(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void onCreate(Activity activity) {
    }

    public void onDestroy() {
    }
}

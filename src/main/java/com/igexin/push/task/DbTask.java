package com.igexin.push.task;

import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.core.storage.PushDbManager;
import com.igexin.scheduler.DelayedTask;

/**
 * A scheduler task that works on the push database: right before {@link #execute()} runs,
 * {@link #database} is set to the database the {@link PushDbManager} keeps open.
 */
public abstract class DbTask extends DelayedTask {
    /** Negative: on a failure the scheduler hands the task back as a delayed task. */
    public static final int PRIORITY = -1;

    public SQLiteDatabase database;

    public DbTask() {
        super(0);
    }

    @Override
    public void beforeRun() {
        super.beforeRun();
        database = PushDbManager.getInstance().getDatabase();
    }

    /** Cancels the task: it is taken out of the scheduler if it has not run yet. */
    @Override
    public void finish() {
        aborted = true;
        if (manager != null) {
            manager.taskQueue.removeItem(this);
        }
    }

    @Override
    public int getPriority() {
        return PRIORITY;
    }
}

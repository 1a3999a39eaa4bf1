package com.igexin.push.core.storage;

import android.content.ContentValues;

import com.igexin.push.db.RowWriteTask;

/**
 * Writes the changed row of one pending task (its send time and retry count) to the push database.
 */
public final class TaskUpdate extends RowWriteTask {
    private final long taskId;

    /**
     * @param store the task store the row belongs to
     */
    public TaskUpdate(TaskStore store, ContentValues values, long taskId) {
        super(values);
        this.taskId = taskId;
    }

    @Override
    public final void execute() {
        database.update(PushDbManager.TABLE_RUNTIME, values, "id = ?", new String[]{String.valueOf(taskId)});
    }
}

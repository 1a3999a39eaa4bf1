package com.igexin.push.db;

import android.content.ContentValues;

import com.igexin.push.task.DbTask;

/**
 * A database task that writes one row: {@link #values} holds the row the task was made with.
 */
public abstract class RowWriteTask extends DbTask {
    public final ContentValues values;

    public RowWriteTask(ContentValues values) {
        this.values = values;
    }
}

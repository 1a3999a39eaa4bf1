package com.igexin.push.core.action;

/**
 * A message kept until the server acknowledges it: held by the TaskStore, stored in the push database
 * and sent again while it is not acknowledged.
 */
public final class TaskItem {
    public final long id;
    public final String content;
    public final byte type;
    /** When the item was last sent (ms). */
    public long time;
    /** How often it was sent again. */
    public int count;

    public TaskItem(long id, String content, byte type, long time) {
        this.id = id;
        this.content = content;
        this.type = type;
        this.time = time;
    }
}

/*
 * Keeps a cached list of TaskItem records mirrored into a database table. loadFromDatabase fills
 * the list and drops stale or over-retried rows. addTask, removeTask and updateTaskTime change the
 * list at once and schedule a RowWriteTask on TaskScheduler to apply the same change to the table.
 * addTask caps the list overall and per type before inserting. The list is a CopyOnWriteArrayList,
 * so iterations here see a snapshot and can run while other threads add or remove.
 */
package com.igexin.push.core.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.igexin.base.util.PreferenceStore;
import com.igexin.scheduler.TaskScheduler;
import com.igexin.push.db.RowWriteTask;
import com.igexin.push.config.NetworkConfig;
import com.igexin.push.core.action.TaskItem;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskStore implements DbListener {
    private static final String EMPTY = "";
    private static volatile TaskStore instance;
    /**
     * Iterators over this list never throw ConcurrentModificationException, because each write
     * copies the backing array instead of changing it in place.
     */
    public final List<TaskItem> tasks = new CopyOnWriteArrayList<>();
    /**
     * Caps used in addTask: type 3 items stop at 300, and the whole list stops at 318 for every
     * type except 2 and 7.
     */
    private static final int MAX_TYPE3_TASKS = 300;
    private static final int MAX_TASKS = 318;

    private TaskStore() {
    }

    /**
     * Walks the whole list and counts items whose type byte equals b2; an empty list gives 0.
     */
    private int countByType(byte b2) {
        int c = 0;
        Iterator<TaskItem> it = tasks.iterator();
        while (true) {
            TaskItem t;
            if (!it.hasNext()) return c;
            t = it.next();
            if (t.type == b2) {
                c++;
            }
        }
    }

    /**
     * Maps a task to table columns, encoding its content with PreferenceStore.encode; a null task
     * gives null. The content must not be null, since getBytes is called on it.
     */
    public static ContentValues toValues(TaskItem t) {
        if (t == null) {
            return null;
        }
        ContentValues cv = new ContentValues();
        cv.put(H1e7ab8b2._se_v1("").intern(), t.id);
        cv.put(H1e7ab8b2._se_v1("").intern(), PreferenceStore.encode(t.content.getBytes()));
        cv.put(H1e7ab8b2._se_v1("").intern(), t.type);
        cv.put(H1e7ab8b2._se_v1("").intern(), t.time);
        cv.put(H1e7ab8b2._se_v1("").intern(), t.count);
        return cv;
    }

    /**
     * Double-checked lazy creation. The field is volatile, so another thread sees a fully built
     * instance.
     */
    public static TaskStore getInstance() {
        if (instance == null) {
            synchronized (TaskStore.class) {
                if (instance == null) {
                    instance = new TaskStore();
                }
            }
        }
        return instance;
    }


    /**
     * Sets the found task's time to now and adds one to its retry count in memory, then schedules
     * a row update keyed by the id. Returns false with nothing scheduled when the id is unknown.
     */
    private boolean updateTaskTime(final long taskId, long now) {
        boolean found;
        TaskItem t = findTask(taskId);
        if (t != null) {
            t.time = now;
            t.count++;
            found = true;
            TaskScheduler.getInstance()
                    .schedule(new RowWriteTask(toValues(t)) {
                                  @Override
                                  public final void execute() {
                                      database.update(
                                              H1e7ab8b2._se_v1("").intern(),
                                              values,
                                              H1e7ab8b2._se_v1("").intern(),
                                              new String[]{String.valueOf(taskId)}
                                      );
                                  }
                              },
                            true,
                            true
                    );
        } else {
            found = false;
        }
        return found;
    }

    /**
     * Removes only the earliest item of the given type and deletes its row synchronously. Errors
     * are swallowed, so addTask always continues.
     */
    private void removeFirstOfType(byte b2) {
        try {

            TaskItem found = null;
            Iterator<TaskItem> it = tasks.iterator();
            while (true) {
                TaskItem t;
                if (!it.hasNext()) {
                    break;
                }
                t = it.next();
                if (t.type == b2) {
                    found = t;
                    break;
                }
            }
            if (found != null) {
                removeTask(found.id, true);
            }
        } catch (Throwable ignored) {
        }
    }

    private List<TaskItem> getTasks() {
        return tasks;
    }

    /**
     * Returns the first item with the id, or null; if ids repeat, later matches are never found.
     */
    public final TaskItem findTask(long taskId) {
        TaskItem found = null;
        Iterator<TaskItem> it = tasks.iterator();
        while (true) {
            TaskItem t;
            if (!it.hasNext()) {
                break;
            }
            t = it.next();
            if (t.id == taskId) {
                found = t;
                break;
            }
        }
        return found;
    }

    /**
     * The list removal happens only for a known id, but the row delete keyed by taskId is
     * scheduled either way. sync and its negation are passed as the two scheduler flags.
     */
    public final void removeTask(final long taskId, boolean sync) {
        TaskItem t = findTask(taskId);
        if (t != null) {
            tasks.remove(t);
        }
        TaskScheduler.getInstance()
                .schedule(new RowWriteTask(toValues(t)) {
                              @Override
                              public final void execute() {
                                  database.delete(
                                          H1e7ab8b2._se_v1("").intern(),
                                          H1e7ab8b2._se_v1("").intern(),
                                          new String[]{String.valueOf(taskId)}
                                  );
                              }
                          },
                        sync,
                        !sync
                );
    }

    @Override
    public final void loadFromDatabase(SQLiteDatabase database) {
        Cursor cursor = null;
        try {
            cursor = database.query(
                    H1e7ab8b2._se_v1("").intern(),
                    new String[]{
                            H1e7ab8b2._se_v1("").intern(),
                            H1e7ab8b2._se_v1("").intern(),
                            H1e7ab8b2._se_v1("").intern(),
                            H1e7ab8b2._se_v1("").intern(),
                            H1e7ab8b2._se_v1("").intern()},
                    null,
                    null,
                    null,
                    null,
                    null
            );
            long n = System.currentTimeMillis();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Columns are read by position, so the projection above must list id, content,
                    // type, time and count in that order.
                    long taskId = cursor.getLong(0);
                    byte type = (byte) cursor.getInt(2);
                    long time = cursor.getLong(3);
                    int count = cursor.getInt(4);
                    // entries older than three days or retried too often are deleted
                    if (time != 0 && n - time > 259200000 || count >= NetworkConfig.maxRetryCount - 1) {
                        // Because && binds tighter than ||, a time of 0 skips only the age test;
                        // the count test still applies, so with maxRetryCount 5 a count of 4 is
                        // dropped. Such a row is not yet in the list, so removeTask only schedules
                        // its delete.
                        removeTask(taskId, true);
                        continue;
                    }
                    // Content is decoded with PreferenceStore.decode, the reverse of toValues. The
                    // stored count is restored, so retry limits carry across loads.
                    TaskItem item = new TaskItem(taskId, new String(PreferenceStore.decode(cursor.getBlob(1))), type, time);
                    item.count = count;
                    this.tasks.add(item);
                }
            } else {
                return;
            }
        } catch (Exception ignored) {
            // If loading fails part way, the items already added stay in the list.
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database) {
    }

    @Override
    public final void onReset() {
    }

    /**
     * Items of types 2 and 7 bypass the overall cap; any other item is dropped silently once the
     * list holds 318.
     */
    public final void addTask(TaskItem taskItem) {
        if (this.tasks.size() >= MAX_TASKS
                && taskItem.type != 2
                && taskItem.type != 7
        ) {
            return;
        }
        switch (taskItem.type) {
            case 2:
            case 7:
                // Each add of type 2 or 7 first removes the earliest item of that type, so
                // repeated adds replace an item instead of growing the list.
                removeFirstOfType(taskItem.type);
                break;
            case 3:
                // Per-type caps are 300 for type 3, 3 for types 5 and 8, and 10 for type 6; other
                // types face only the overall cap.
                if (countByType((byte) 3) >= MAX_TYPE3_TASKS) {
                    return;
                }
                break;
            case 5:
                if (countByType((byte) 5) >= 3) {
                    return;
                }
                break;
            case 6:
                if (countByType((byte) 6) >= 10) {
                    return;
                }
                break;
            case 8:
                if (countByType((byte) 8) >= 3) {
                    return;
                }
                break;
        }
        // The item joins the list before its row is written. replace lets the new row take the
        // place of any row that conflicts with it on a unique key.
        this.tasks.add(taskItem);
        TaskScheduler.getInstance().schedule(
                new RowWriteTask(toValues(taskItem)) {
                    @Override
                    public final void execute() {
                        database.replace(H1e7ab8b2._se_v1("").intern(), null, values);
                    }
                },
                false,
                true
        );

    }
}

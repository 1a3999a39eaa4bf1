package com.igexin.push.core.storage;

import android.database.sqlite.SQLiteDatabase;

/**
 * A store kept in the push database: the {@link PushDbManager} calls it when the database is opened,
 * when its tables were made anew on an upgrade, and when the stored data is dropped.
 */
public interface DbListener {

    /** Reads the store's rows into memory. */
    void loadFromDatabase(SQLiteDatabase database);

    /** The tables were made anew: writes what is held in memory back. */
    void onUpgrade(SQLiteDatabase database);

    /** The stored data was dropped. */
    void onReset();
}

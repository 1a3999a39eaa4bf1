package com.igexin.push.core.storage;

import android.database.sqlite.SQLiteDatabase;

/**
 * A store of settings rows kept in the push database: it loads its rows, saves what it holds
 * and forgets it; as a {@link DbListener} the {@link PushDbManager} drives it.
 */
public interface SettingsRowStore extends DbListener {

    void load(SQLiteDatabase db);

    void save(SQLiteDatabase db);

    void reset();

    @Override
    default void loadFromDatabase(SQLiteDatabase database) {
        load(database);
    }

    @Override
    default void onUpgrade(SQLiteDatabase database) {
        save(database);
    }

    @Override
    default void onReset() {
        reset();
    }
}

package com.getui.gtc.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * A table of an {@link AbstractDb}; subclasses give its name and its CREATE statement.
 */
public abstract class AbstractTable {
    private volatile AbstractDb db;

    public abstract String createSql();

    public abstract String getTableName();

    final void attach(AbstractDb db) {
        this.db = db;
    }

    /**
     * Loads what the table keeps in memory; called once the database is open. Tables without a
     * cache keep this default, which loads nothing.
     */
    public void initCache() {
        // nothing is kept in memory by default
    }

    protected void onCreate(SQLiteDatabase database) {
        database.execSQL(createSql());
    }

    protected void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS " + getTableName());
        onCreate(database);
    }

    public final SQLiteDatabase getReadableDatabase() {
        return database().getReadableDatabase();
    }

    public final SQLiteDatabase getWritableDatabase() {
        return database().getWritableDatabase();
    }

    public final Cursor query(String[] columns, String selection, String[] selectionArgs) {
        return getReadableDatabase().query(getTableName(), columns, selection, selectionArgs, null, null, null);
    }

    /** Inserts or replaces a row; -1 when it failed. */
    public final long replace(String nullColumnHack, ContentValues values) {
        try {
            return getWritableDatabase().replace(getTableName(), nullColumnHack, values);
        } catch (Throwable e) {
            return -1;
        }
    }

    private AbstractDb database() {
        AbstractDb d = db;
        if (d == null) {
            throw new IllegalStateException(getTableName() + " is not attached to a database");
        }
        return d;
    }
}

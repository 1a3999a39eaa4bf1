package com.igexin.push.core.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.igexin.push.config.ConfigManager;
import com.igexin.push.config.ConfigStore;
import com.igexin.push.core.AppContextHolder;
import com.igexin.push.core.PushConfig;
import com.igexin.util.log.CoreLogger;

import java.util.Arrays;
import java.util.List;

/**
 * Opens the push SQLite database through Android's {@link SQLiteOpenHelper} once the app's context
 * is known, and keeps it open for the database tasks; the stores kept in it ({@link DbListener}s)
 * load their rows when it is first opened.
 */
public final class PushDbManager {
    public static final String DB_NAME = "pushsdk.db";
    public static final int DB_VERSION = 1;
    /** Settings rows: an integer key and its text or (encrypted) blob value. */
    public static final String TABLE_CONFIG = "config";
    /** Pending tasks: id, encoded content, type, time and retry count. */
    public static final String TABLE_RUNTIME = "runtime";
    private static final String TAG = "PushDbManager|";
    private static volatile PushDbManager instance;
    private final List<DbListener> listeners;
    private OpenHelper helper;
    private SQLiteDatabase database;

    private PushDbManager() {
        listeners = Arrays.asList(PushSettingsDb.getInstance(), TaskStore.getInstance(), ConfigStore.getInstance(),
                ConfigManager.getInstance());
    }

    public static PushDbManager getInstance() {
        if (instance == null) {
            synchronized (PushDbManager.class) {
                if (instance == null) {
                    instance = new PushDbManager();
                }
            }
        }
        return instance;
    }

    /** The open database; the first call opens it and lets every store load its rows. */
    public final synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            if (helper == null) {
                Context context = AppContextHolder.appContext != null ? AppContextHolder.appContext : PushConfig.context;
                if (context == null) {
                    throw new IllegalStateException(TAG + "no context to open the database with");
                }
                helper = new OpenHelper(context);
            }
            database = helper.getWritableDatabase();
            for (DbListener listener : listeners) {
                try {
                    listener.loadFromDatabase(database);
                } catch (Throwable e) {
                    CoreLogger.log(TAG + listener.getClass().getName() + " load failed: " + e);
                }
            }
        }
        return database;
    }

    /** Drops every stored row and tells the stores. */
    public final synchronized void reset() {
        SQLiteDatabase db = getDatabase();
        db.delete(TABLE_CONFIG, null, null);
        db.delete(TABLE_RUNTIME, null, null);
        for (DbListener listener : listeners) {
            listener.onReset();
        }
    }

    /** All columns of the rows of {@code table} whose {@code whereColumns} equal {@code whereArgs}, in {@code orderBy} order. */
    public final Cursor query(String table, String[] whereColumns, String[] whereArgs, String orderBy) {
        return getDatabase().query(table, null, where(whereColumns), whereArgs, null, null, orderBy);
    }

    /** Sets {@code values} on the rows of {@code table} whose {@code whereColumns} equal {@code whereArgs}. */
    public final int update(String table, ContentValues values, String[] whereColumns, String[] whereArgs) {
        return getDatabase().update(table, values, where(whereColumns), whereArgs);
    }

    /** Deletes the rows of {@code table} whose {@code whereColumns} equal {@code whereArgs}. */
    public final int delete(String table, String[] whereColumns, String[] whereArgs) {
        return getDatabase().delete(table, where(whereColumns), whereArgs);
    }

    /** "a = ? and b = ?" for the given columns, null (every row) for none. */
    private static String where(String[] columns) {
        if (columns == null || columns.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sb.append(" and ");
            }
            sb.append(columns[i]).append(" = ?");
        }
        return sb.toString();
    }

    private final class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CONFIG + " (id INTEGER PRIMARY KEY, value)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_RUNTIME
                    + " (id INTEGER PRIMARY KEY, data BLOB, type INTEGER, time INTEGER, count INTEGER)");
        }

        /** Makes the tables anew and lets the stores write what they hold back. */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONFIG);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_RUNTIME);
            onCreate(db);
            for (DbListener listener : listeners) {
                try {
                    listener.onUpgrade(db);
                } catch (Throwable e) {
                    CoreLogger.log(TAG + listener.getClass().getName() + " upgrade failed: " + e);
                }
            }
        }
    }
}

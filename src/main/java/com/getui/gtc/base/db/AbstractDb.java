/*
 * Owns one lazily created SQLiteOpenHelper per database, plus the list of tables attached to it.
 * init must run before any read or write: it attaches new tables, creates the helper once, and
 * loads the caches of the tables passed in. Until then, getReadableDatabase and
 * getWritableDatabase throw IllegalStateException. The helper's create, upgrade and downgrade
 * hooks pass the SQLiteDatabase to each attached table, in the order the tables were added.
 */
package com.getui.gtc.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.getui.gtc.base.GtcProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A database made of {@link AbstractTable}s; subclasses name it and give its version.
 * The tables are created when the database file is created and dropped and recreated on upgrade.
 */
public abstract class AbstractDb {
    private final List<AbstractTable> tables = new ArrayList<>();
    private volatile SQLiteOpenHelper helper;

    public abstract String getDbName();

    public abstract int getVersion();

    /**
     * Opens the database with the given context (the {@link GtcProvider} one when null), attaches
     * the tables and loads their caches.
     */
    public final synchronized void init(Context context, AbstractTable... newTables) {
        for (AbstractTable table : newTables) {
            // A table passed twice, or again in a later init, is attached only once; contains
            // compares with equals.
            if (!tables.contains(table)) {
                table.attach(this);
                tables.add(table);
            }
        }
        // Later init calls reuse the first helper, so the context they pass is ignored.
        if (helper == null) {
            Context ctx = context != null ? context : GtcProvider.context();
            if (ctx == null) {
                throw new IllegalStateException("no context to open " + getDbName());
            }
            // The application context is kept when there is one, so the helper does not hold on to
            // a shorter-lived context.
            helper = new OpenHelper(ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
        }
        // Caches load for every table given in this call, including tables attached earlier, so
        // passing a table again reloads its cache.
        for (AbstractTable table : newTables) {
            table.initCache();
        }
    }

    public final synchronized List<AbstractTable> getTables() {
        // Returning a copy lets the hooks iterate without being disturbed by a concurrent init
        // that adds tables.
        return new ArrayList<>(tables);
    }

    public final SQLiteDatabase getReadableDatabase() {
        return openHelper().getReadableDatabase();
    }

    public final SQLiteDatabase getWritableDatabase() {
        return openHelper().getWritableDatabase();
    }

    public final synchronized void close() {
        if (helper != null) {
            // The helper is kept after close; a later getReadableDatabase or getWritableDatabase
            // opens the database again.
            helper.close();
        }
    }

    private SQLiteOpenHelper openHelper() {
        SQLiteOpenHelper h = helper;
        if (h == null) {
            throw new IllegalStateException(getDbName() + " is not initialised");
        }
        return h;
    }

    private final class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, getDbName(), null, getVersion());
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // This runs only when the database file is first opened by a get call, not in init
            // itself.
            for (AbstractTable table : getTables()) {
                table.onCreate(db);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (AbstractTable table : getTables()) {
                table.onUpgrade(db, oldVersion, newVersion);
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A lower version drops and recreates each table, like an upgrade, rather than
            // SQLiteOpenHelper's default, which throws.
            onUpgrade(db, oldVersion, newVersion);
        }
    }
}

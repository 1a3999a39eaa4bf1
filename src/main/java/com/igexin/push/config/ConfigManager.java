package com.igexin.push.config;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.igexin.push.core.storage.DbListener;
import com.igexin.push.core.storage.PushSettingsDb;
import com.igexin.push.task.DbTask;
import com.igexin.util.log.CoreLogger;

/**
 * Keeps the connection settings the app may change at run time ({@link NetworkConfig#primaryInterval},
 * {@link NetworkConfig#secondaryInterval}, {@link NetworkConfig#timeout}) in the push database: a
 * change is written by one of the save tasks below, and the stored values are put in force again
 * when the database is opened.
 */
public final class ConfigManager implements DbListener {
    public static final String LOG_PREFIX = ConfigManager.class.getSimpleName() + "|";
    /** Settings keys of the stored values (next to the keys of {@link PushSettingsDb} and {@link ConfigStore}). */
    public static final int KEY_PRIMARY_INTERVAL = 35;
    public static final int KEY_SECONDARY_INTERVAL = 36;
    public static final int KEY_TIMEOUT = 37;
    private static volatile ConfigManager instance;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /** Writes the current value of the setting stored under {@code key}. */
    final void save(SQLiteDatabase db, int key) {
        PushSettingsDb.saveString(db, key, String.valueOf(valueOf(key)));
        CoreLogger.log(LOG_PREFIX + "saved " + key + " = " + valueOf(key));
    }

    private static int valueOf(int key) {
        switch (key) {
            case KEY_PRIMARY_INTERVAL:
                return NetworkConfig.primaryInterval;
            case KEY_SECONDARY_INTERVAL:
                return NetworkConfig.secondaryInterval;
            default:
                return NetworkConfig.timeout;
        }
    }

    private static void load(SQLiteDatabase db, int key) {
        String text = PushSettingsDb.loadString(db, key);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            int value = Integer.parseInt(text.trim());
            if (key == KEY_PRIMARY_INTERVAL) {
                NetworkConfig.primaryInterval = value;
            } else if (key == KEY_SECONDARY_INTERVAL) {
                NetworkConfig.secondaryInterval = value;
            } else {
                NetworkConfig.timeout = value;
            }
        } catch (NumberFormatException e) {
            CoreLogger.log(LOG_PREFIX + "stored value of " + key + " unreadable: " + text);
        }
    }

    @Override
    public final void loadFromDatabase(SQLiteDatabase database) {
        load(database, KEY_PRIMARY_INTERVAL);
        load(database, KEY_SECONDARY_INTERVAL);
        load(database, KEY_TIMEOUT);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database) {
        save(database, KEY_PRIMARY_INTERVAL);
        save(database, KEY_SECONDARY_INTERVAL);
        save(database, KEY_TIMEOUT);
    }

    @Override
    public final void onReset() {
        NetworkConfig.primaryInterval = 0;
        NetworkConfig.secondaryInterval = 0;
        NetworkConfig.timeout = 0;
    }

    /** Database task that writes one setting of the {@link ConfigManager}. */
    public static class SaveValueTask extends DbTask {
        private final ConfigManager config;
        private final int key;

        SaveValueTask(ConfigManager config, int key) {
            this.config = config;
            this.key = key;
        }

        @Override
        public final void execute() {
            config.save(database, key);
        }
    }

    /** Writes {@link NetworkConfig#primaryInterval}. */
    public static final class SavePrimaryIntervalTask extends SaveValueTask {
        public SavePrimaryIntervalTask(ConfigManager config) {
            super(config, KEY_PRIMARY_INTERVAL);
        }
    }

    /** Writes {@link NetworkConfig#secondaryInterval}. */
    public static final class SaveSecondaryIntervalTask extends SaveValueTask {
        public SaveSecondaryIntervalTask(ConfigManager config) {
            super(config, KEY_SECONDARY_INTERVAL);
        }
    }

    /** Writes {@link NetworkConfig#timeout}. */
    public static final class SaveTimeoutTask extends SaveValueTask {
        public SaveTimeoutTask(ConfigManager config) {
            super(config, KEY_TIMEOUT);
        }
    }
}

package com.igexin.push.config;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.igexin.push.core.action.handler.IdcUrlHelper;
import com.igexin.push.core.storage.DbListener;
import com.igexin.push.core.storage.PushSettingsDb;
import com.igexin.util.log.CoreLogger;

import org.json.JSONArray;

/**
 * The SDK config last downloaded, as kept in the push database: the config text and the IDC address
 * list. When the database is opened the stored config is put in force and the stored IDC list
 * becomes the host list again.
 */
public final class ConfigStore implements DbListener {
    public static final String LOG_PREFIX = ConfigStore.class.getSimpleName() + "|";
    /** Settings keys of the two texts (next to the keys of {@link PushSettingsDb}). */
    public static final int KEY_CONFIG = 33;
    public static final int KEY_IDC = 34;
    private static volatile ConfigStore instance;
    public volatile String configText;
    public volatile String idcText;

    private ConfigStore() {
    }

    public static ConfigStore getInstance() {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore();
                }
            }
        }
        return instance;
    }

    /** Keeps the config text and writes it to the database. */
    public final void saveConfig(SQLiteDatabase db, String text) {
        configText = text;
        PushSettingsDb.saveString(db, KEY_CONFIG, text);
    }

    /** Keeps the IDC address list (a JSON array text) and writes it to the database. */
    public final void saveIdc(SQLiteDatabase db, String text) {
        idcText = text;
        PushSettingsDb.saveString(db, KEY_IDC, text);
    }

    @Override
    public final void loadFromDatabase(SQLiteDatabase database) {
        configText = PushSettingsDb.loadString(database, KEY_CONFIG);
        idcText = PushSettingsDb.loadString(database, KEY_IDC);
        if (!TextUtils.isEmpty(configText)) {
            ActiveConfig.saveConfig(configText, false);
        }
        if (!TextUtils.isEmpty(idcText)) {
            try {
                SDKUrlConfig.setIdcConfigUrl(IdcUrlHelper.buildUrl(new JSONArray(idcText)));
            } catch (Exception e) {
                CoreLogger.log(LOG_PREFIX + "stored idc list unreadable: " + e);
            }
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database) {
        if (configText != null) {
            PushSettingsDb.saveString(database, KEY_CONFIG, configText);
        }
        if (idcText != null) {
            PushSettingsDb.saveString(database, KEY_IDC, idcText);
        }
    }

    @Override
    public final void onReset() {
        configText = null;
        idcText = null;
    }
}

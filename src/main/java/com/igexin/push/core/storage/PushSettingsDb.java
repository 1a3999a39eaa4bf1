/*
 * Stores push-service settings as numbered rows in one SQLite table and mirrors each row into a
 * static field of PushConfig. load reads every row at startup. It decrypts the blob-valued keys
 * with Rc4 under PushConfig.dbKey, which loadSecret must set up first. It then fills missing
 * identity values from cache files or fresh generators and writes them back. Most setters update
 * the PushConfig field at once and queue a DbTask on the TaskScheduler that writes the row later,
 * so memory is ahead of the database until that task runs. In stored rows, a shared marker text
 * stands for "not set"; loading maps it to null, zero or a fixed default.
 */
package com.igexin.push.core.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.igexin.crypto.Rc4;
import com.igexin.util.log.CoreLogger;
import com.igexin.scheduler.TaskScheduler;
import com.igexin.base.util.PreferenceStore;
import com.igexin.push.check.CacheFileHelper;
import com.igexin.push.check.CryptoHelper;
import com.igexin.push.check.DeviceInfo;
import com.igexin.push.core.AppContextHolder;
import com.igexin.push.core.PushConfig;
import com.igexin.push.schedule.HeartbeatTask;
import com.igexin.push.schedule.PollingTimerTask;
import com.igexin.push.policy.ClockManager;
import com.igexin.push.task.DbTask;

import java.util.Random;
import java.util.UUID;

/**
 * Acts as the SettingsRowStore for this group of settings: load and save move the whole group
 * between the database and PushConfig, and reset does nothing.
 */
public class PushSettingsDb implements SettingsRowStore {
    /**
     * Put in front of every log line this class writes; set once in the static initializer before
     * any method can run.
     */
    public static final String LOG_PREFIX;
    /**
     * Row keys of the settings table, one row per setting. load's switch and every writer address
     * rows by these numbers. The numbers have gaps, so a new setting needs a number not used here.
     */
    private static final int KEY_USER_ID = 1;
    private static final int KEY_SESSION_TOKEN = 2;
    /**
     * Package-visible, unlike most keys, so other classes in this package can read or write the
     * device id row directly.
     */
    static final int KEY_DEVICE_ID = 3;
    private static final int KEY_SERVICE_ENABLED = 4;
    private static final int KEY_LAST_CHECK_TIME = 6;
    /**
     * Package-visible so code outside this class can address the last sync time row.
     */
    static final int KEY_LAST_SYNC_TIME = 8;
    private static final int KEY_LAST_UPDATE_TIME = 11;
    private static final int KEY_LAST_REPORT_TIME = 12;
    private static final int KEY_CONFIG_TAG = 13;
    private static final int KEY_INSTALL_ID = 14;
    private static final int KEY_LOG_ENABLED = 15;
    private static final int KEY_CONFIG_VERSION = 16;
    private static final int KEY_CONFIG_LABEL = 17;
    private static final int KEY_CONFIG_LEVEL = 18;
    private static final int KEY_EXTRA_TOKEN = 19;
    private static final int KEY_CLIENT_ID = 20;
    private static final int KEY_LAST_ACTIVE_TIME = 21;
    private static final int KEY_PRIMARY_CHANNEL_TOKEN = 22;
    private static final int KEY_SECONDARY_CHANNEL_TOKEN = 23;
    /**
     * This row holds PushConfig.dbKey itself, Rc4-encrypted under the digest of the package name.
     * load and save write it that way, and loadSecret decrypts with that same digest.
     */
    private static final int KEY_DB_KEY = 25;
    private static final int KEY_PRIMARY_CHANNEL_INFO = 30;
    private static final int KEY_SECONDARY_CHANNEL_INFO = 31;
    private static final int KEY_LAST_REQUEST_TIME = 32;
    /**
     * Stored as text "true"/"false"; on load it sets ClockManager's flag and may start the polling
     * timer.
     */
    private static final int KEY_SYNC_PENDING = 40;
    private static final int KEY_SECONDARY_ID = 46;
    private static final int KEY_CONFIG_MODE = 47;
    private static final int KEY_TERTIARY_ID = 48;
    private static final int KEY_PRIMARY_CHANNEL_STATE = 49;
    private static final int KEY_SECONDARY_CHANNEL_STATE = 50;
    private static final int KEY_EXTRA_ID = 51;
    private static final int KEY_EXTRA_DATA = 52;
    /**
     * Keys in this second group are plain-text rows, mostly written through saveAsync. Sync time
     * and IMEI are package-visible.
     */
    static final int KEY_SYNC_TIME = 5;
    static final int KEY_IMEI = 7;
    private static final int KEY_CONFIG_FAIL_TIME = 9;
    private static final int KEY_SEND_DATE = 10;
    private static final int KEY_SEND_COUNT = 24;
    private static final int KEY_DEVICE_INFO_COUNT = 26;
    private static final int KEY_DEVICE_INFO_RESET_TIME = 27;
    private static final int KEY_REPORTED_MARK = 28;
    private static final int KEY_LEASE_FLAG = 29;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile PushSettingsDb instance;
    /**
     * Set by loadAll and consumed once by load, which then re-persists every non-empty identity
     * field and clears the flag. Public, so other code can also request that rewrite.
     */
    public boolean syncPending;

    static {
        // Runs once at class load, so LOG_PREFIX is set before any logging call in this class.
        LOG_PREFIX = "";
    }

    /**
     * Reads the identity rows one key at a time, not as a table scan, and pushes them into
     * PushConfig. It sets syncPending so the next load writes them all back. loadSecret runs first
     * because loadBytes decrypts with PushConfig.dbKey.
     */
    private void loadAll(SQLiteDatabase db) {
        this.syncPending = true;
        loadSecret(db);
        // Null when the row is missing, its value is null, or decryption fails; in each of these
        // cases userId is left as it was.
        byte[] userIdData = loadBytes(db, KEY_USER_ID);
        // A stored value equal to this marker means "not set".
        String reset = H1e7ab8b2._se_v1("").intern();
        if (userIdData != null) {
            // A stored text that is neither the marker nor a valid long throws here. The exception
            // is swallowed, so PushConfig.userId keeps its previous value, and the log line still
            // prints that old value.
            try {
                String userIdStr = new String(userIdData);
                PushConfig.userId = userIdStr.equals(reset) ? 0L : Long.parseLong(userIdStr);
            } catch (Exception e) {
            }
            CoreLogger.log(LOG_PREFIX + H1e7ab8b2._se_v1("").intern() + PushConfig.userId);
        }
        // A found client id sets both clientId and lastClientId, so the two agree right after
        // loading.
        byte[] clientIdData = loadBytes(db, KEY_CLIENT_ID);
        if (clientIdData != null) {
            String clientIdStr = new String(clientIdData);
            if (clientIdStr.equals(reset)) {
                clientIdStr = null;
            }
            PushConfig.lastClientId = clientIdStr;
            PushConfig.clientId = clientIdStr;
            CoreLogger.log(LOG_PREFIX + H1e7ab8b2._se_v1("").intern() + clientIdStr);
        }
        // An empty or missing row leaves PushConfig.deviceId unchanged; only a non-empty row
        // overwrites it, and the marker turns into null.
        String deviceIdStr = loadString(db, KEY_DEVICE_ID);
        if (!TextUtils.isEmpty(deviceIdStr)) {
            PushConfig.deviceId = deviceIdStr.equals(reset) ? null : deviceIdStr;
        }
        String deviceId = PushConfig.deviceId;
        // The session token and the secondary, tertiary and extra ids below follow the device id
        // rule: empty means keep, the marker means null, and any other text is taken as is.
        String tokenStr = loadString(db, KEY_SESSION_TOKEN);
        if (!TextUtils.isEmpty(tokenStr)) {
            PushConfig.sessionToken = tokenStr.equals(reset) ? null : tokenStr;
        }
        String secondaryStr = loadString(db, KEY_SECONDARY_ID);
        if (!TextUtils.isEmpty(secondaryStr)) {
            PushConfig.secondaryId = secondaryStr.equals(reset) ? null : secondaryStr;
        }
        String tertiaryStr = loadString(db, KEY_TERTIARY_ID);
        if (!TextUtils.isEmpty(tertiaryStr)) {
            PushConfig.tertiaryId = tertiaryStr.equals(reset) ? null : tertiaryStr;
        }
        String extraIdStr = loadString(db, KEY_EXTRA_ID);
        if (!TextUtils.isEmpty(extraIdStr)) {
            PushConfig.extraId = extraIdStr.equals(reset) ? null : extraIdStr;
        }
    }

    private PushSettingsDb() {
    }

    /**
     * Lazy singleton with double-checked locking. The outer null test avoids locking once the
     * instance exists, and the inner test stops two racing threads from both constructing one.
     */
    public static PushSettingsDb getInstance() {
        if (instance == null) {
            synchronized (PushSettingsDb.class) {
                if (instance == null) {
                    instance = new PushSettingsDb();
                }
            }
        }
        return instance;
    }

    /**
     * Full-table load. It decrypts the key, scans every row into PushConfig, then fills gaps: user
     * and client ids from cache files, a fresh install id, device id and session token. It
     * finishes with a bulk rewrite if syncPending is set.
     */
    @Override
    public final void load(SQLiteDatabase db) {
        String reset = H1e7ab8b2._se_v1("").intern();
        // Must come before the scan, because every blob row below is decrypted with the
        // PushConfig.dbKey this sets.
        loadSecret(db);
        Cursor cursor = null;
        try {
            // Fetches two columns of each row, the key first and the value second, sorted by the
            // last argument. The order matters because a failing row can end the scan early, as
            // described at the switch.
            cursor = db.query(H1e7ab8b2._se_v1("").intern(), new String[]{H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern()}, null, null, null, null, H1e7ab8b2._se_v1("").intern());
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Column 0 holds the numeric key that picks a switch branch; column 1 holds
                    // the value, read as text or as a blob depending on the key.
                    int key = cursor.getInt(0);
                    String value;
                    byte[] data;
                    try {
                        // These keys are stored as encrypted blobs, all others as plain text.
                        if (key != KEY_USER_ID && key != KEY_INSTALL_ID && key != KEY_EXTRA_TOKEN && key != KEY_CLIENT_ID && key != KEY_DB_KEY && key != KEY_PRIMARY_CHANNEL_TOKEN && key != KEY_SECONDARY_CHANNEL_TOKEN && key != KEY_SECONDARY_CHANNEL_INFO && key != KEY_PRIMARY_CHANNEL_INFO && key != KEY_PRIMARY_CHANNEL_STATE && key != KEY_SECONDARY_CHANNEL_STATE) {
                            // Text rows are used as stored; a SQL NULL here makes value null, and
                            // the row is skipped below.
                            value = cursor.getString(1);
                            data = null;
                        } else {
                            // Blob rows are decrypted with Rc4 under PushConfig.dbKey before use.
                            // A null blob stays null, so the row is skipped.
                            data = cursor.getBlob(1);
                            if (data != null) {
                                data = Rc4.decrypt(data, PushConfig.dbKey);
                            }
                            value = null;
                        }
                    } catch (Throwable e) {
                        // A read or decrypt failure drops only this row; the loop goes on with the
                        // next one.
                        CoreLogger.log(LOG_PREFIX + H1e7ab8b2._se_v1("").intern() + e.toString());
                        continue;
                    }
                    // Exactly one of data or value is filled for a row, so both being null means
                    // the stored value was NULL and the field keeps its current value.
                    if (data == null && value == null) {
                        continue;
                    }
                    // Each branch maps the marker to null, 0 or a default and parses anything
                    // else. A malformed number throws out of the switch into the outer catch,
                    // which ends the whole scan, so rows later in the query order are not applied;
                    // the gap-filling steps after the loop still run.
                    switch (key) {
                        // Unlike loadAll, a bad user id here resets PushConfig.userId to 0 instead
                        // of keeping the old value.
                        case KEY_USER_ID: {
                            String userIdValue = new String(data);
                            try {
                                PushConfig.userId = userIdValue.equals(reset) ? 0L : Long.parseLong(userIdValue);
                            } catch (Exception e) {
                                PushConfig.userId = 0L;
                            }
                            long storedUserId = PushConfig.userId;
                            break;
                        }
                        case KEY_SESSION_TOKEN:
                            PushConfig.sessionToken = value.equals(reset) ? null : value;
                            break;
                        case KEY_DEVICE_ID:
                            PushConfig.deviceId = value.equals(reset) ? null : value;
                            break;
                        case KEY_SERVICE_ENABLED:
                            // The marker counts as enabled: the marker gives true, "true" gives
                            // true, and "false" or any other text gives false.
                            PushConfig.serviceEnabled = value.equals(reset) || Boolean.parseBoolean(value);
                            break;
                        case KEY_LAST_CHECK_TIME:
                            PushConfig.lastCheckTime = value.equals(reset) ? 0L : Long.parseLong(value);
                            break;
                        case KEY_LAST_SYNC_TIME:
                            PushConfig.lastSyncTime = value.equals(reset) ? 0L : Long.parseLong(value);
                            break;
                        // Pending only when the text is not the marker and parses as true. A true
                        // value also starts the polling timer task right away, while the load is
                        // still running.
                        case KEY_SYNC_PENDING: {
                            boolean pending;
                            if (!value.equals(reset) && Boolean.parseBoolean(value)) {
                                pending = true;
                            } else {
                                pending = false;
                            }
                            ClockManager.Holder.getInstance().syncPending = pending;
                            CoreLogger.log(H1e7ab8b2._se_v1("").intern() + pending);
                            if (pending) {
                                PollingTimerTask.SingletonHolder.getInstance().start();
                            }
                            break;
                        }
                        case KEY_LAST_UPDATE_TIME:
                            PushConfig.lastUpdateTime = value.equals(reset) ? 0L : Long.parseLong(value);
                            break;
                        case KEY_LAST_REPORT_TIME:
                            PushConfig.lastReportTime = value.equals(reset) ? 0L : Long.parseLong(value);
                            break;
                        case KEY_CONFIG_TAG:
                            PushConfig.configTag = value.equals(reset) ? null : value;
                            break;
                        // No marker check here; the gap-filling step below replaces an empty or
                        // marker install id with a new random one.
                        case KEY_INSTALL_ID:
                            PushConfig.installId = new String(data);
                            break;
                        case KEY_LOG_ENABLED:
                            // The marker leaves logEnabled unchanged instead of resetting it.
                            if (!value.equals(reset)) {
                                PushConfig.logEnabled = Boolean.parseBoolean(value);
                                boolean enabled = PushConfig.serviceEnabled;
                            }
                            break;
                        case KEY_CONFIG_VERSION:
                            PushConfig.configVersion = value.equals(reset) ? 0L : Long.parseLong(value);
                            break;
                        case KEY_CONFIG_LABEL:
                            PushConfig.configLabel = value.equals(reset) ? null : value;
                            break;
                        case KEY_CONFIG_LEVEL:
                            PushConfig.configLevel = value.equals(reset) ? 0 : Integer.parseInt(value);
                            break;
                        case KEY_EXTRA_TOKEN: {
                            String tokenValue = new String(data);
                            if (tokenValue.equals(reset)) {
                                tokenValue = null;
                            }
                            PushConfig.extraToken = tokenValue;
                            break;
                        }
                        case KEY_CLIENT_ID: {
                            String clientIdValue = new String(data);
                            if (clientIdValue.equals(reset)) {
                                clientIdValue = null;
                            }
                            PushConfig.lastClientId = clientIdValue;
                            PushConfig.clientId = clientIdValue;
                            break;
                        }
                        case KEY_LAST_ACTIVE_TIME:
                            PushConfig.lastActiveTime = value.equals(reset) ? 0L : Long.parseLong(value);
                            break;
                        case KEY_PRIMARY_CHANNEL_TOKEN: {
                            String primaryToken = new String(data);
                            if (primaryToken.equals(reset)) {
                                primaryToken = null;
                            }
                            PushConfig.primaryChannelToken = primaryToken;
                            CoreLogger.log(LOG_PREFIX + H1e7ab8b2._se_v1("").intern() + PushConfig.primaryChannelToken);
                            break;
                        }
                        case KEY_SECONDARY_CHANNEL_TOKEN: {
                            String secondaryToken = new String(data);
                            if (secondaryToken.equals(reset)) {
                                secondaryToken = null;
                            }
                            PushConfig.secondaryChannelToken = secondaryToken;
                            CoreLogger.log(LOG_PREFIX + H1e7ab8b2._se_v1("").intern() + PushConfig.secondaryChannelToken);
                            break;
                        }
                        case KEY_PRIMARY_CHANNEL_INFO: {
                            String primaryInfo = new String(data);
                            if (primaryInfo.equals(reset)) {
                                primaryInfo = null;
                            }
                            PushConfig.primaryChannelInfo = primaryInfo;
                            CoreLogger.log(LOG_PREFIX + H1e7ab8b2._se_v1("").intern() + PushConfig.primaryChannelInfo);
                            break;
                        }
                        case KEY_SECONDARY_CHANNEL_INFO: {
                            String secondaryInfo = new String(data);
                            if (secondaryInfo.equals(reset)) {
                                secondaryInfo = null;
                            }
                            PushConfig.secondaryChannelInfo = secondaryInfo;
                            CoreLogger.log(LOG_PREFIX + H1e7ab8b2._se_v1("").intern() + PushConfig.secondaryChannelInfo);
                            break;
                        }
                        case KEY_LAST_REQUEST_TIME:
                            PushConfig.lastRequestTime = value.equals(reset) ? 0L : Long.parseLong(value);
                            break;
                        case KEY_SECONDARY_ID:
                            PushConfig.secondaryId = value.equals(reset) ? null : value;
                            break;
                        case KEY_CONFIG_MODE:
                            PushConfig.configMode = value.equals(reset) ? 0 : Integer.parseInt(value);
                            break;
                        case KEY_TERTIARY_ID:
                            PushConfig.tertiaryId = value.equals(reset) ? null : value;
                            break;
                        case KEY_PRIMARY_CHANNEL_STATE: {
                            String primaryState = new String(data);
                            if (primaryState.equals(reset)) {
                                primaryState = null;
                            }
                            PushConfig.primaryChannelState = primaryState;
                            CoreLogger.log(LOG_PREFIX + H1e7ab8b2._se_v1("").intern() + PushConfig.primaryChannelState);
                            break;
                        }
                        case KEY_SECONDARY_CHANNEL_STATE: {
                            String secondaryState = new String(data);
                            if (secondaryState.equals(reset)) {
                                secondaryState = null;
                            }
                            PushConfig.secondaryChannelState = secondaryState;
                            CoreLogger.log(LOG_PREFIX + H1e7ab8b2._se_v1("").intern() + PushConfig.secondaryChannelState);
                            break;
                        }
                        case KEY_EXTRA_ID:
                            PushConfig.extraId = value.equals(reset) ? null : value;
                            break;
                        case KEY_EXTRA_DATA:
                            // Written with the marker as receiver; value is non-null at this point
                            // anyway, so this behaves like the other branches.
                            PushConfig.extraData = reset.equals(value) ? null : value;
                            break;
                        case KEY_SYNC_TIME:
                            PushConfig.syncTime = value.equals(reset) ? 0L : Long.parseLong(value);
                            break;
                        case KEY_IMEI:
                            PushConfig.imei = value.equals(reset) ? null : value;
                            break;
                        case KEY_CONFIG_FAIL_TIME:
                            PushConfig.configFailTime = value.equals(reset) ? 0L : Long.parseLong(value);
                            break;
                        case KEY_SEND_DATE:
                            PushConfig.sendDate = value.equals(reset) ? null : value;
                            break;
                        case KEY_SEND_COUNT:
                            PushConfig.sendCount = value.equals(reset) ? 0 : Integer.parseInt(value);
                            break;
                        case KEY_DEVICE_INFO_COUNT:
                            PushConfig.deviceInfoCount = value.equals(reset) ? 0 : Integer.parseInt(value);
                            break;
                        case KEY_DEVICE_INFO_RESET_TIME:
                            PushConfig.deviceInfoResetTime = value.equals(reset) ? 0L : Long.parseLong(value);
                            break;
                        case KEY_REPORTED_MARK:
                            PushConfig.reportedMark = value.equals(reset) ? null : value;
                            break;
                        case KEY_LEASE_FLAG:
                            // True only when the text is not the marker and parses as true;
                            // anything else clears the flag.
                            PushConfig.leaseFlag = !value.equals(reset) && Boolean.parseBoolean(value);
                            break;
                        // Unknown keys are ignored. So is KEY_DB_KEY: it is in the blob list and
                        // gets decrypted, but has no branch.
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // With no user id from the table, it falls back to the value CacheFileHelper kept on disk
        // and writes it back into the table, encrypted with CryptoHelper.encryptDefault.
        if (PushConfig.userId == 0L) {
            long savedUserId = CacheFileHelper.readSavedTimestamp();
            if (savedUserId != 0L) {
                PushConfig.userId = savedUserId;
                saveBytes(db, KEY_USER_ID, CryptoHelper.encryptDefault(String.valueOf(savedUserId).getBytes()));
            }
        }
        // Same recovery for the client id: a cached value sets both clientId and lastClientId and
        // is written back.
        if (PushConfig.clientId == null) {
            String s = CacheFileHelper.readSavedValue();
            if (s != null) {
                PushConfig.lastClientId = s;
                PushConfig.clientId = s;
                saveBytes(db, KEY_CLIENT_ID, CryptoHelper.encryptDefault(s.getBytes()));
            }
        }
        // Still no client id but a known user id: lastClientId becomes the digest of the user id
        // text. The row then stores whatever clientId PushConfig.setUserId leaves behind.
        if (PushConfig.clientId == null) {
            long currentUserId = PushConfig.userId;
            if (currentUserId != 0L) {
                PushConfig.lastClientId = PreferenceStore.digest(String.valueOf(currentUserId));
                PushConfig.setUserId(PushConfig.userId);
                saveBytes(db, KEY_CLIENT_ID, CryptoHelper.encryptDefault(PushConfig.clientId.getBytes()));
            }
        }
        String currentClientId = PushConfig.clientId;
        // A client id that equals a fixed value or does not match the required pattern is
        // rejected. With a user id it is rebuilt through setUserId and the device id cache file is
        // refreshed; without one, identity is reset to the marker and user id 0.
        if (H1e7ab8b2._se_v1("").intern().equals(currentClientId)
                || (PushConfig.clientId != null && !PushConfig.clientId.matches(H1e7ab8b2._se_v1("").intern()))) {
            if (PushConfig.userId != 0L) {
                // getInstance().setUserId both updates PushConfig and queues the writes of the
                // user id and client id rows.
                getInstance().setUserId(PushConfig.userId);
                PushConfig.lastClientId = PushConfig.clientId;
                CacheFileHelper.storeEncodedDeviceId();
            } else {
                PushConfig.lastClientId = null;
                PushConfig.clientId = reset;
                PushConfig.userId = 0L;
            }
        }
        // The install id is generated once and persisted right away, so later loads find it.
        if (TextUtils.isEmpty(PushConfig.installId) || reset.equals(PushConfig.installId)) {
            PushConfig.installId = PreferenceStore.randomId();
            saveBytes(db, KEY_INSTALL_ID, CryptoHelper.encryptDefault(PushConfig.installId.getBytes()));
        }
        String cachedToken = CacheFileHelper.readAcFile();
        // A cached session token is only taken when the table gave none and it is longer than 5
        // characters. For example, a 6-character token is adopted and a 5-character one is
        // ignored.
        if (PushConfig.sessionToken == null && cachedToken != null && cachedToken.length() > 5) {
            PushConfig.sessionToken = cachedToken;
            saveString(db, KEY_SESSION_TOKEN, cachedToken);
        }
        // generateUniqueId always sets PushConfig.deviceId, so the row written next holds the new
        // value.
        if (PushConfig.deviceId == null) {
            generateUniqueId();
            saveString(db, KEY_DEVICE_ID, PushConfig.deviceId);
            String deviceId = PushConfig.deviceId;
        }
        // Runs once per loadAll: the flag is cleared first, then each identity value is written
        // back only if it is non-empty. The user id is written only if non-zero, and the session
        // token only if longer than 5 characters.
        if (this.syncPending) {
            this.syncPending = false;
            if (!TextUtils.isEmpty(PushConfig.dbKey)) {
                // The key is stored encrypted under the digest of the package name, the same
                // secret loadSecret uses to decrypt it.
                byte[] encryptedKey = Rc4.encrypt(PushConfig.dbKey.getBytes(), PreferenceStore.digest(PushConfig.context.getPackageName()));
                saveBytes(db, KEY_DB_KEY, encryptedKey);
            }
            long currentUserId = PushConfig.userId;
            if (currentUserId != 0L) {
                byte[] encryptedUserId = CryptoHelper.encryptDefault(String.valueOf(currentUserId).getBytes());
                saveBytes(db, KEY_USER_ID, encryptedUserId);
            }
            if (!TextUtils.isEmpty(PushConfig.clientId)) {
                byte[] encryptedClientId = CryptoHelper.encryptDefault(PushConfig.clientId.getBytes());
                saveBytes(db, KEY_CLIENT_ID, encryptedClientId);
            }
            if (!TextUtils.isEmpty(PushConfig.sessionToken) && PushConfig.sessionToken.length() > 5) {
                saveString(db, KEY_SESSION_TOKEN, PushConfig.sessionToken);
            }
            if (!TextUtils.isEmpty(PushConfig.deviceId)) {
                saveString(db, KEY_DEVICE_ID, PushConfig.deviceId);
            }
            if (!TextUtils.isEmpty(PushConfig.secondaryId)) {
                saveString(db, KEY_SECONDARY_ID, PushConfig.secondaryId);
            }
            if (!TextUtils.isEmpty(PushConfig.extraId)) {
                saveString(db, KEY_EXTRA_ID, PushConfig.extraId);
            }
            if (!TextUtils.isEmpty(PushConfig.tertiaryId)) {
                saveString(db, KEY_TERTIARY_ID, PushConfig.tertiaryId);
            }
        }
    }

    /**
     * Writes a fixed subset of settings straight to the database, not through the scheduler. Null
     * device id, session token or client id become NULL values, which load then skips.
     */
    @Override
    public final void save(SQLiteDatabase db) {
        // Encrypted with Rc4 under dbKey, the same pairing load's blob branch decrypts with.
        byte[] encryptedUserId = Rc4.encrypt(String.valueOf(PushConfig.userId).getBytes(), PushConfig.dbKey);
        long currentUserId = PushConfig.userId;
        saveBytes(db, KEY_USER_ID, encryptedUserId);
        saveString(db, KEY_SERVICE_ENABLED, String.valueOf(PushConfig.serviceEnabled));
        saveString(db, KEY_LAST_SYNC_TIME, String.valueOf(PushConfig.lastSyncTime));
        saveString(db, KEY_LAST_REQUEST_TIME, String.valueOf(PushConfig.lastRequestTime));
        saveString(db, KEY_DEVICE_ID, PushConfig.deviceId);
        saveString(db, KEY_LAST_UPDATE_TIME, String.valueOf(PushConfig.lastUpdateTime));
        saveString(db, KEY_LAST_REPORT_TIME, String.valueOf(PushConfig.lastReportTime));
        saveBytes(db, KEY_CLIENT_ID, PushConfig.clientId == null ? null : Rc4.encrypt(PushConfig.clientId.getBytes(), PushConfig.dbKey));
        saveString(db, KEY_SESSION_TOKEN, PushConfig.sessionToken);
        // Needs a non-null PushConfig.dbKey, which loadSecret provides, since getBytes is called
        // on it.
        byte[] encryptedKey = Rc4.encrypt(PushConfig.dbKey.getBytes(), PreferenceStore.digest(PushConfig.context.getPackageName()));
        saveBytes(db, KEY_DB_KEY, encryptedKey);
    }

    /**
     * Nothing to clear; callers of reset get no side effects from this store.
     */
    @Override
    public final void reset() {
    }

    /**
     * Sets PushConfig.dbKey. If the stored key row is found, it decrypts it with the digest of the
     * package name. Otherwise, when no key is set yet, it derives one from the digest of
     * hardwareId, or of a fixed text when hardwareId is null. Query and decrypt errors are
     * swallowed, so the fallback covers them too.
     */
    public static void loadSecret(SQLiteDatabase db) {
        String loadedFingerprint;
        String value = H1e7ab8b2._se_v1("").intern();
        Cursor cursor = null;
        try {
            cursor = db.query(H1e7ab8b2._se_v1("").intern(), new String[]{value}, H1e7ab8b2._se_v1("").intern(), new String[]{H1e7ab8b2._se_v1("").intern()}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The value column is found by name, so this works whatever its position in the
                // table.
                byte[] storedKey = cursor.getBlob(cursor.getColumnIndex(value));
                PushConfig.dbKey = new String(Rc4.decrypt(storedKey, PreferenceStore.digest(AppContextHolder.context.getPackageName())));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A key decrypted above, or one already in PushConfig, is kept; only a null key triggers
        // the derived fallback.
        if (PushConfig.dbKey == null) {
            String hardwareId = PushConfig.hardwareId;
            if (hardwareId == null) {
                loadedFingerprint = H1e7ab8b2._se_v1("").intern();
            } else {
                loadedFingerprint = hardwareId;
            }
            PushConfig.dbKey = PreferenceStore.digest(loadedFingerprint);
        }
        CoreLogger.log(LOG_PREFIX + H1e7ab8b2._se_v1("").intern());
    }

    /**
     * Returns exactly 15 decimal digits, leading zeros included, because each of the 15
     * nextInt(10) calls appends one digit from 0 to 9, as in "047392018563201". The seed is itself
     * random, so the result is not repeatable across calls.
     */
    private static String randomDigits() {
        StringBuilder sb = new StringBuilder();
        long seed = new Random().nextLong();
        Random random = new Random(Math.abs(seed));
        for (int i = 0; i < 15; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * Builds a new PushConfig.deviceId. It uses hardwareId when that is longer than 8 characters,
     * otherwise a prefixed device serial below API 26, or from API 26 on a prefixed digest of
     * random digits, appId and a random UUID. The final id is a fixed text, that id, another fixed
     * text and the current time in milliseconds.
     */
    public static void generateUniqueId() {
        String uuid = PushConfig.hardwareId;
        boolean empty = TextUtils.isEmpty(uuid);
        String errorTag = H1e7ab8b2._se_v1("").intern();
        // An empty hardwareId or one of 8 characters or fewer is treated as missing; a 9-character
        // one is used as is.
        if (empty || uuid.length() <= 8) {
            int sdkInt = Build.VERSION.SDK_INT;
            String prefix = H1e7ab8b2._se_v1("").intern();
            if (sdkInt < 26) {
                StringBuilder sb = new StringBuilder(prefix);
                sb.append(DeviceInfo.readDeviceSerial());
                uuid = sb.toString();
            } else {
                try {
                    StringBuilder sb2 = new StringBuilder(prefix);
                    sb2.append(PreferenceStore.digest(randomDigits() + PushConfig.appId + UUID.randomUUID()));
                    uuid = sb2.toString();
                } catch (Throwable e) {
                    CoreLogger.log(LOG_PREFIX + errorTag + e.toString());
                    StringBuilder sb3 = new StringBuilder(prefix);
                    sb3.append(randomDigits());
                    uuid = sb3.toString();
                }
            }
        }
        PushConfig.deviceId = new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(uuid)
                .append(H1e7ab8b2._se_v1("").intern()).append(System.currentTimeMillis()).toString();
        // Ids of 64 characters or more are cut to their first 62. A 70-character id becomes 62,
        // while a 63-character id is kept.
        if (PushConfig.deviceId.length() >= 64) {
            try {
                PushConfig.deviceId = PushConfig.deviceId.substring(0, 62);
            } catch (Throwable th2) {
                CoreLogger.log(LOG_PREFIX + errorTag + th2.toString());
            }
        }
    }

    /**
     * Single-row loader with the same rule as in loadAll: empty keeps the current token, the
     * marker clears it, and other text replaces it.
     */
    private static void loadSessionToken(SQLiteDatabase db) {
        String tokenStr = loadString(db, KEY_SESSION_TOKEN);
        if (!TextUtils.isEmpty(tokenStr)) {
            PushConfig.sessionToken = tokenStr.equals(H1e7ab8b2._se_v1("").intern()) ? null : tokenStr;
        }
    }

    /**
     * Loads only the extra id row: empty keeps, the marker clears, other text replaces.
     */
    private static void loadExtraId(SQLiteDatabase db) {
        String extraIdStr = loadString(db, KEY_EXTRA_ID);
        if (!TextUtils.isEmpty(extraIdStr)) {
            PushConfig.extraId = extraIdStr.equals(H1e7ab8b2._se_v1("").intern()) ? null : extraIdStr;
        }
    }

    /**
     * Loads only the secondary id row with the same empty, marker and text rule.
     */
    private static void loadSecondaryId(SQLiteDatabase db) {
        String secondaryStr = loadString(db, KEY_SECONDARY_ID);
        if (!TextUtils.isEmpty(secondaryStr)) {
            PushConfig.secondaryId = secondaryStr.equals(H1e7ab8b2._se_v1("").intern()) ? null : secondaryStr;
        }
    }

    /**
     * Loads only the tertiary id row with the same empty, marker and text rule.
     */
    private static void loadTertiaryId(SQLiteDatabase db) {
        String tertiaryStr = loadString(db, KEY_TERTIARY_ID);
        if (!TextUtils.isEmpty(tertiaryStr)) {
            PushConfig.tertiaryId = tertiaryStr.equals(H1e7ab8b2._se_v1("").intern()) ? null : tertiaryStr;
        }
    }

    /**
     * Loads only the device id row with the same empty, marker and text rule.
     */
    private static void loadDeviceId(SQLiteDatabase db) {
        String deviceIdStr = loadString(db, KEY_DEVICE_ID);
        if (!TextUtils.isEmpty(deviceIdStr)) {
            PushConfig.deviceId = deviceIdStr.equals(H1e7ab8b2._se_v1("").intern()) ? null : deviceIdStr;
        }
        String loadedId = PushConfig.deviceId;
    }

    /**
     * Loads the encrypted user id row; a value that fails to parse is swallowed and the previous
     * user id stays.
     */
    private static void loadUserId(SQLiteDatabase db) {
        byte[] userIdData = loadBytes(db, KEY_USER_ID);
        if (userIdData != null) {
            try {
                String userIdStr = new String(userIdData);
                PushConfig.userId = userIdStr.equals("") ? 0L : Long.parseLong(userIdStr);
            } catch (Exception e) {
            }
            CoreLogger.log(LOG_PREFIX + H1e7ab8b2._se_v1("").intern() + PushConfig.userId);
        }
    }

    /**
     * Loads the encrypted client id row into both clientId and lastClientId; the marker becomes
     * null in both.
     */
    private static void loadClientId(SQLiteDatabase db) {
        byte[] clientIdData = loadBytes(db, KEY_CLIENT_ID);
        if (clientIdData != null) {
            String clientIdStr = new String(clientIdData);
            if (clientIdStr.equals(H1e7ab8b2._se_v1("").intern())) {
                clientIdStr = null;
            }
            PushConfig.lastClientId = clientIdStr;
            PushConfig.clientId = clientIdStr;
            CoreLogger.log(LOG_PREFIX + H1e7ab8b2._se_v1("").intern() + clientIdStr);
        }
    }

    /**
     * Starts a new identity. It regenerates the device id and queues its write, clears user and
     * client id through clearIdentity, zeroes the reconnect count and stamps the heartbeat's last
     * elapsed time with the current elapsedRealtime.
     */
    private static void resetIdentity() {
        String previousClientId = PushConfig.clientId;
        CoreLogger.log(LOG_PREFIX + H1e7ab8b2._se_v1("").intern() + PushConfig.clientId);
        PushConfig.deviceId = null;
        generateUniqueId();
        PushSettingsDb settings = getInstance();
        String newDeviceId = PushConfig.deviceId;
        settings.saveDeviceIdAsync(newDeviceId);
        getInstance().clearIdentity();
        PushConfig.reconnectCount = 0;
        HeartbeatTask.getInstance().lastElapsedTime = SystemClock.elapsedRealtime();
    }

    /**
     * Sets user id and client id, but adopts the token only when no session token is set yet, then
     * queues the combined write. The result is the scheduler's answer.
     */
    private boolean updateIdentity(String clientId, String token, long userId) {
        PushConfig.userId = userId;
        if (TextUtils.isEmpty(PushConfig.sessionToken)) {
            PushConfig.sessionToken = token;
        }
        PushConfig.clientId = clientId;
        return syncAll();
    }

    /**
     * Clears the identity in memory, then relies on syncAll to write those cleared values to the
     * database.
     */
    public final boolean clearIdentity() {
        PushConfig.userId = 0L;
        PushConfig.clientId = H1e7ab8b2._se_v1("").intern();
        return syncAll();
    }

    /**
     * Queues one task that writes the session token, user id and client id, then refreshes the
     * cache files. The task reads PushConfig when it runs, so later changes made before it runs
     * are what get stored. clientId must be non-null by then, since encodeBytes calls getBytes on
     * it.
     */
    public final boolean syncAll() {
        return TaskScheduler.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                PushSettingsDb.getInstance();
                PushSettingsDb.saveString(database, PushSettingsDb.KEY_SESSION_TOKEN, PushConfig.sessionToken);
                PushSettingsDb.saveBytes(database, PushSettingsDb.KEY_USER_ID, PushSettingsDb.encodeBytes(String.valueOf(PushConfig.userId)));
                PushSettingsDb.saveBytes(database, PushSettingsDb.KEY_CLIENT_ID, PushSettingsDb.encodeBytes(PushConfig.clientId));
                PushSettingsDb.refreshState();
            }
        }, false, true);
    }

    /**
     * PushConfig.setUserId runs first so the task, which reads the fields when it executes, writes
     * the updated user id and client id. A null client id is stored as NULL. The local info file
     * is then refreshed.
     */
    public final boolean setUserId(long userId) {
        PushConfig.setUserId(userId);
        return TaskScheduler.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                PushSettingsDb.getInstance();
                PushSettingsDb.saveBytes(database, PushSettingsDb.KEY_USER_ID, CryptoHelper.encryptDefault(String.valueOf(PushConfig.userId).getBytes()));
                PushSettingsDb.getInstance();
                PushSettingsDb.saveBytes(database, PushSettingsDb.KEY_CLIENT_ID, PushConfig.clientId == null ? null : PushSettingsDb.encodeBytes(PushConfig.clientId));
                CacheFileHelper.saveLocalInfo();
            }
        }, false, true);
    }

    /**
     * Besides the table row, this writes the token cache file when that file holds nothing or 5
     * characters or fewer, so load can recover the token from it later.
     */
    public final boolean setSessionToken(String token) {
        PushConfig.sessionToken = token;
        return TaskScheduler.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                PushSettingsDb.getInstance();
                PushSettingsDb.saveString(database, PushSettingsDb.KEY_SESSION_TOKEN, PushConfig.sessionToken);
                String cachedToken = CacheFileHelper.readAcFile();
                if (cachedToken == null || cachedToken.length() <= 5) {
                    CacheFileHelper.writeAcFile();
                }
            }
        }, false, true);
    }

    /**
     * Only a changed version is stored and queued; an unchanged one returns false without touching
     * the scheduler.
     */
    private boolean updateVersion(long version) {
        if (PushConfig.configVersion != version) {
            PushConfig.configVersion = version;
            return TaskScheduler.getInstance().addTask(new DbTask() {
                @Override
                public final void execute() {
                    PushSettingsDb.getInstance();
                    PushSettingsDb.saveString(database, PushSettingsDb.KEY_CONFIG_VERSION, String.valueOf(PushConfig.configVersion));
                }
            }, false, true);
        }
        return false;
    }

    /**
     * An empty or null token is rejected before any state changes; otherwise it is stored
     * encrypted.
     */
    private boolean updateExtraToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        PushConfig.extraToken = token;
        return TaskScheduler.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                PushSettingsDb.getInstance();
                PushSettingsDb.saveBytes(database, PushSettingsDb.KEY_EXTRA_TOKEN, PushSettingsDb.encodeBytes(PushConfig.extraToken));
            }
        }, false, true);
    }

    /**
     * Returns true whenever the value changed, whatever addTask reports, and false when it was
     * already equal.
     */
    private boolean updateLastReportTime(long value) {
        if (PushConfig.lastReportTime != value) {
            PushConfig.lastReportTime = value;
            TaskScheduler.getInstance().addTask(new DbTask() {
                @Override
                public final void execute() {
                    PushSettingsDb.getInstance();
                    PushSettingsDb.saveString(database, PushSettingsDb.KEY_LAST_REPORT_TIME, String.valueOf(PushConfig.lastReportTime));
                }
            }, false, true);
            return true;
        }
        return false;
    }

    /**
     * Queues a write only on change; otherwise returns false.
     */
    private boolean updateLastRequestTime(long value) {
        if (PushConfig.lastRequestTime != value) {
            PushConfig.lastRequestTime = value;
            return TaskScheduler.getInstance().addTask(new DbTask() {
                @Override
                public final void execute() {
                    PushSettingsDb.getInstance();
                    PushSettingsDb.saveString(database, PushSettingsDb.KEY_LAST_REQUEST_TIME, String.valueOf(PushConfig.lastRequestTime));
                }
            }, false, true);
        }
        return false;
    }

    /**
     * tag must be non-null because equals is called on it. Returns true on any change, false when
     * equal.
     */
    private boolean updateConfigTag(String tag) {
        if (!tag.equals(PushConfig.configTag)) {
            PushConfig.configTag = tag;
            TaskScheduler.getInstance().addTask(new DbTask() {
                @Override
                public final void execute() {
                    PushSettingsDb.getInstance();
                    PushSettingsDb.saveString(database, PushSettingsDb.KEY_CONFIG_TAG, PushConfig.configTag);
                }
            }, false, true);
            return true;
        }
        return false;
    }

    /**
     * Always updates and queues, even when the level is unchanged.
     */
    public final boolean setConfigLevel(int level) {
        PushConfig.configLevel = level;
        return TaskScheduler.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                PushSettingsDb.getInstance();
                PushSettingsDb.saveString(database, PushSettingsDb.KEY_CONFIG_LEVEL, String.valueOf(PushConfig.configLevel));
            }
        }, false, true);
    }

    /**
     * The task writes the captured activeTime, not the field, so a later change to lastActiveTime
     * before it runs does not alter what this call stores.
     */
    public final boolean setLastActiveTime(final long activeTime) {
        PushConfig.lastActiveTime = activeTime;
        CoreLogger.log(LOG_PREFIX + H1e7ab8b2._se_v1("").intern() + activeTime);
        return TaskScheduler.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                PushSettingsDb.getInstance();
                PushSettingsDb.saveString(database, PushSettingsDb.KEY_LAST_ACTIVE_TIME, String.valueOf(activeTime));
            }
        }, false, true);
    }

    /**
     * Updates and queues unconditionally; a null id is written as a NULL value.
     */
    private boolean setExtraId(String extraId) {
        PushConfig.extraId = extraId;
        return TaskScheduler.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                PushSettingsDb.getInstance();
                PushSettingsDb.saveString(database, PushSettingsDb.KEY_EXTRA_ID, PushConfig.extraId);
            }
        }, false, true);
    }

    /**
     * label must be non-null; an unchanged label returns false with no write.
     */
    public final boolean setConfigLabel(String label) {
        if (!label.equals(PushConfig.configLabel)) {
            PushConfig.configLabel = label;
            return TaskScheduler.getInstance().addTask(new DbTask() {
                @Override
                public final void execute() {
                    PushSettingsDb.getInstance();
                    PushSettingsDb.saveString(database, PushSettingsDb.KEY_CONFIG_LABEL, String.valueOf(PushConfig.configLabel));
                }
            }, false, true);
        }
        return false;
    }

    /**
     * Updates and queues unconditionally; null is stored as NULL.
     */
    public final boolean setTertiaryId(String tertiaryId) {
        PushConfig.tertiaryId = tertiaryId;
        return TaskScheduler.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                PushSettingsDb.getInstance();
                PushSettingsDb.saveString(database, PushSettingsDb.KEY_TERTIARY_ID, PushConfig.tertiaryId);
            }
        }, false, true);
    }

    /**
     * Updates and queues unconditionally; null is stored as NULL.
     */
    public final boolean setSecondaryId(String secondaryId) {
        PushConfig.secondaryId = secondaryId;
        return TaskScheduler.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                PushSettingsDb.getInstance();
                PushSettingsDb.saveString(database, PushSettingsDb.KEY_SECONDARY_ID, PushConfig.secondaryId);
            }
        }, false, true);
    }

    /**
     * Queues a write only when the time differs from the current one.
     */
    public final boolean setLastUpdateTime(long updateTime) {
        if (PushConfig.lastUpdateTime != updateTime) {
            PushConfig.lastUpdateTime = updateTime;
            return TaskScheduler.getInstance().addTask(new DbTask() {
                @Override
                public final void execute() {
                    PushSettingsDb.getInstance();
                    PushSettingsDb.saveString(database, PushSettingsDb.KEY_LAST_UPDATE_TIME, String.valueOf(PushConfig.lastUpdateTime));
                }
            }, false, true);
        }
        return false;
    }

    /**
     * Queues a write only when the time differs from the current one.
     */
    public final boolean setLastCheckTime(long checkTime) {
        if (PushConfig.lastCheckTime != checkTime) {
            PushConfig.lastCheckTime = checkTime;
            return TaskScheduler.getInstance().addTask(new DbTask() {
                @Override
                public final void execute() {
                    PushSettingsDb.getInstance();
                    PushSettingsDb.saveString(database, PushSettingsDb.KEY_LAST_CHECK_TIME, String.valueOf(PushConfig.lastCheckTime));
                }
            }, false, true);
        }
        return false;
    }

    /**
     * Turning logging off also calls CoreLogger.disableLog at once. Turning it on only records the
     * flag. An unchanged value returns false.
     */
    public final boolean setLogEnabled(boolean enabled) {
        if (PushConfig.logEnabled != enabled) {
            PushConfig.logEnabled = enabled;
            if (!enabled) {
                CoreLogger.disableLog();
            }
            return TaskScheduler.getInstance().addTask(new DbTask() {
                @Override
                public final void execute() {
                    PushSettingsDb.getInstance();
                    PushSettingsDb.saveString(database, PushSettingsDb.KEY_LOG_ENABLED, String.valueOf(PushConfig.logEnabled));
                }
            }, false, true);
        }
        return false;
    }

    /**
     * Only persists the flag. It changes neither ClockManager nor the polling timer, so the flag
     * takes effect at the next load.
     */
    public final boolean setSyncPending(final boolean pending) {
        return TaskScheduler.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                PushSettingsDb.getInstance();
                PushSettingsDb.saveString(database, PushSettingsDb.KEY_SYNC_PENDING, String.valueOf(pending));
            }
        }, false, true);
    }

    /**
     * Queues a write only when the mode changes.
     */
    public final boolean setConfigMode(int mode) {
        if (PushConfig.configMode != mode) {
            PushConfig.configMode = mode;
            return TaskScheduler.getInstance().addTask(new DbTask() {
                @Override
                public final void execute() {
                    PushSettingsDb.getInstance();
                    PushSettingsDb.saveString(database, PushSettingsDb.KEY_CONFIG_MODE, String.valueOf(PushConfig.configMode));
                }
            }, false, true);
        }
        return false;
    }

    /**
     * Persists the current serviceEnabled value as text; callers change the field before calling
     * this.
     */
    private void scheduleServiceStateSave() {
        TaskScheduler.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                PushSettingsDb.getInstance();
                PushSettingsDb.saveString(database, PushSettingsDb.KEY_SERVICE_ENABLED, String.valueOf(PushConfig.serviceEnabled));
            }
        }, false, true);
    }

    /**
     * dual picks the secondary channel, otherwise the primary. Equal to the current value returns
     * false without a write. In memory the marker becomes null, but the raw state, marker
     * included, is what gets persisted. For example, with dual true and the secondary already
     * equal, it returns false, and with dual false and a new state, the primary is set.
     */
    public final boolean setChannelState(final String state, final boolean dual) {
        if (state == null) {
            return false;
        }
        String cleaned;
        if (state.equals(H1e7ab8b2._se_v1("").intern())) {
            cleaned = null;
        } else {
            cleaned = state;
        }
        if (dual && !TextUtils.equals(PushConfig.secondaryChannelState, state)) {
            PushConfig.secondaryChannelState = cleaned;
        } else {
            if (dual || TextUtils.equals(PushConfig.primaryChannelState, state)) {
                return false;
            }
            PushConfig.primaryChannelState = cleaned;
        }
        CoreLogger.log(LOG_PREFIX + H1e7ab8b2._se_v1("").intern() + dual + H1e7ab8b2._se_v1("").intern() + state);
        final String stateText = state; // the task's own state field hides the parameter
        return TaskScheduler.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                PushSettingsDb.getInstance();
                PushSettingsDb.saveBytes(database, dual ? PushSettingsDb.KEY_SECONDARY_CHANNEL_STATE : PushSettingsDb.KEY_PRIMARY_CHANNEL_STATE, PushSettingsDb.encodeBytes(stateText));
            }
        }, false, true);
    }

    /**
     * Same pattern for channel tokens: null is rejected and an unchanged token returns false. The
     * marker clears the field in memory, while the raw token is persisted encrypted under the
     * chosen key.
     */
    public final boolean setChannelToken(final String token, boolean dual) {
        if (token == null) {
            return false;
        }
        String clean = H1e7ab8b2._se_v1("").intern();
        TaskScheduler executor;
        DbTask task;
        if (dual) {
            if (token.equals(PushConfig.secondaryChannelToken)) {
                return false;
            }
            // Compared with the raw token, so sending the marker again when the field is already
            // null still passes the equality test and rewrites the row.
            PushConfig.secondaryChannelToken = !token.equals(clean) ? token : null;
            executor = TaskScheduler.getInstance();
            task = new DbTask() {
                @Override
                public final void execute() {
                    PushSettingsDb.getInstance();
                    PushSettingsDb.saveBytes(database, PushSettingsDb.KEY_SECONDARY_CHANNEL_TOKEN, PushSettingsDb.encodeBytes(token));
                }
            };
        } else {
            if (token.equals(PushConfig.primaryChannelToken)) {
                return false;
            }
            PushConfig.primaryChannelToken = !token.equals(clean) ? token : null;
            executor = TaskScheduler.getInstance();
            task = new DbTask() {
                @Override
                public final void execute() {
                    PushSettingsDb.getInstance();
                    PushSettingsDb.saveBytes(database, PushSettingsDb.KEY_PRIMARY_CHANNEL_TOKEN, PushSettingsDb.encodeBytes(token));
                }
            };
        }
        return executor.addTask(task, false, true);
    }

    /**
     * Same pattern for channel info, except that an empty string is also rejected before any state
     * changes.
     */
    public final boolean setChannelInfo(final String stringOption, boolean dual) {
        if (TextUtils.isEmpty(stringOption)) {
            return false;
        }
        String clean = H1e7ab8b2._se_v1("").intern();
        TaskScheduler executor;
        DbTask task;
        if (dual) {
            if (stringOption.equals(PushConfig.secondaryChannelInfo)) {
                return false;
            }
            PushConfig.secondaryChannelInfo = !stringOption.equals(clean) ? stringOption : null;
            executor = TaskScheduler.getInstance();
            task = new DbTask() {
                @Override
                public final void execute() {
                    PushSettingsDb.getInstance();
                    PushSettingsDb.saveBytes(database, PushSettingsDb.KEY_SECONDARY_CHANNEL_INFO, PushSettingsDb.encodeBytes(stringOption));
                }
            };
        } else {
            if (stringOption.equals(PushConfig.primaryChannelInfo)) {
                return false;
            }
            PushConfig.primaryChannelInfo = !stringOption.equals(clean) ? stringOption : null;
            executor = TaskScheduler.getInstance();
            task = new DbTask() {
                @Override
                public final void execute() {
                    PushSettingsDb.getInstance();
                    PushSettingsDb.saveBytes(database, PushSettingsDb.KEY_PRIMARY_CHANNEL_INFO, PushSettingsDb.encodeBytes(stringOption));
                }
            };
        }
        return executor.addTask(task, false, true);
    }

    /**
     * Sets and persists the extra data text as given, including null.
     */
    private boolean setExtraData(final String text) {
        PushConfig.extraData = text;
        return TaskScheduler.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                PushSettingsDb.getInstance();
                PushSettingsDb.saveString(database, PushSettingsDb.KEY_EXTRA_DATA, text);
            }
        }, false, true);
    }

    /**
     * Writes the given id, not the current field, so the value captured at call time is what
     * reaches the row.
     */
    private boolean saveDeviceIdAsync(final String deviceId) {
        return TaskScheduler.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                PushSettingsDb.getInstance();
                PushSettingsDb.saveString(database, PushSettingsDb.KEY_DEVICE_ID, deviceId);
            }
        }, false, true);
    }

    /**
     * Queues a write only when the sync time differs from the current one.
     */
    private boolean updateLastSyncTime(long value) {
        if (value != PushConfig.lastSyncTime) {
            PushConfig.lastSyncTime = value;
            return TaskScheduler.getInstance().addTask(new DbTask() {
                @Override
                public final void execute() {
                    PushSettingsDb.getInstance();
                    PushSettingsDb.saveString(database, PushSettingsDb.KEY_LAST_SYNC_TIME, String.valueOf(PushConfig.lastSyncTime));
                }
            }, false, true);
        }
        return false;
    }

    /** Persists the identity the caller has set: client id, token and packet id. */
    public final boolean save() {
        // The packet id goes in as the user id, and PushConfig.token is only adopted if no session
        // token is set.
        return updateIdentity(PushConfig.clientId, PushConfig.token, PushConfig.packetId);
    }

    /**
     * Records the packet id and then uses it as the user id through setUserId.
     */
    public final boolean savePacketId(long packetId) {
        PushConfig.packetId = packetId;
        return setUserId(packetId);
    }

    /**
     * An unchanged failure time returns false; a new one is stored and queued as text.
     */
    public final boolean setConfigFailTime(long failTime) {
        if (PushConfig.configFailTime == failTime) {
            return false;
        }
        PushConfig.configFailTime = failTime;
        return saveAsync(KEY_CONFIG_FAIL_TIME, String.valueOf(failTime));
    }

    /**
     * Stores and queues the date text unconditionally; null becomes a NULL value.
     */
    public final boolean setSendDate(String date) {
        PushConfig.sendDate = date;
        return saveAsync(KEY_SEND_DATE, date);
    }

    /**
     * Stores and queues the count unconditionally as decimal text.
     */
    public final boolean setSendCount(int count) {
        PushConfig.sendCount = count;
        return saveAsync(KEY_SEND_COUNT, String.valueOf(count));
    }

    /**
     * Stores and queues the count unconditionally as decimal text.
     */
    public final boolean setDeviceInfoCount(int count) {
        PushConfig.deviceInfoCount = count;
        return saveAsync(KEY_DEVICE_INFO_COUNT, String.valueOf(count));
    }

    /**
     * Stores and queues the time unconditionally as decimal text.
     */
    public final boolean setDeviceInfoResetTime(long time) {
        PushConfig.deviceInfoResetTime = time;
        return saveAsync(KEY_DEVICE_INFO_RESET_TIME, String.valueOf(time));
    }

    /**
     * TextUtils.equals treats two nulls as equal, so setting null over null returns false with no
     * write.
     */
    public final boolean setReportedMark(String mark) {
        if (TextUtils.equals(PushConfig.reportedMark, mark)) {
            return false;
        }
        PushConfig.reportedMark = mark;
        return saveAsync(KEY_REPORTED_MARK, mark);
    }

    /**
     * Queues a write only when the flag actually flips.
     */
    public final boolean setLeaseActive(boolean active) {
        if (PushConfig.leaseFlag == active) {
            return false;
        }
        PushConfig.leaseFlag = active;
        return saveAsync(KEY_LEASE_FLAG, String.valueOf(active));
    }

    /** Writes the text under the key on the scheduler. */
    private static boolean saveAsync(final int key, final String value) {
        return TaskScheduler.getInstance().addTask(new DbTask() {
            @Override
            public final void execute() {
                // key and value are captured when the task is created, unlike most other tasks
                // here, which read PushConfig when they run.
                PushSettingsDb.saveString(database, key, value);
            }
        }, false, true);
    }

    /**
     * Refreshes the local info file, then rewrites the token cache file when it is missing or 5
     * characters or shorter.
     */
    public static void refreshState() {
        CacheFileHelper.saveLocalInfo();
        String cachedToken = CacheFileHelper.readAcFile();
        if (cachedToken == null || cachedToken.length() <= 5) {
            CacheFileHelper.writeAcFile();
        }
    }

    /**
     * Does the same two cache-file steps as refreshState.
     */
    private static void syncLocalFiles() {
        CacheFileHelper.saveLocalInfo();
        String cachedToken = CacheFileHelper.readAcFile();
        if (cachedToken == null || cachedToken.length() <= 5) {
            CacheFileHelper.writeAcFile();
        }
    }

    /**
     * Writes text without encryption; only keys outside load's blob list should use it, or load
     * would try to decrypt the text.
     */
    public static void saveString(SQLiteDatabase db, int keyPrefix, String value) {
        putString(db, keyPrefix, value);
    }

    /**
     * Stores the bytes as given; callers encrypt beforehand. A null array stores NULL, which load
     * skips. SQLiteDatabase.replace removes any row that conflicts on a unique constraint before
     * inserting.
     */
    public static void saveBytes(SQLiteDatabase db, int keyPrefix, byte[] items) {
        ContentValues cv = new ContentValues();
        cv.put(H1e7ab8b2._se_v1("").intern(), Integer.valueOf(keyPrefix));
        cv.put(H1e7ab8b2._se_v1("").intern(), items);
        db.replace(H1e7ab8b2._se_v1("").intern(), null, cv);
    }

    /**
     * Returns the text value of one key's row, or null when the row is missing or any error
     * occurs.
     */
    public static String loadString(SQLiteDatabase db, int keyPrefix) {
        String column = H1e7ab8b2._se_v1("").intern();
        Cursor cursor = null;
        try {
            // The key number is appended to a fixed selection text, so key 3 adds "3" to the
            // query.
            cursor = db.query(H1e7ab8b2._se_v1("").intern(), new String[]{column}, H1e7ab8b2._se_v1("").intern() + keyPrefix, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndex(column));
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static void putString(SQLiteDatabase db, int keyPrefix, String value) {
        ContentValues cv = new ContentValues();
        cv.put(H1e7ab8b2._se_v1("").intern(), Integer.valueOf(keyPrefix));
        cv.put(H1e7ab8b2._se_v1("").intern(), value);
        db.replace(H1e7ab8b2._se_v1("").intern(), null, cv);
    }

    /**
     * Like loadString but returns the blob decrypted with Rc4 under PushConfig.dbKey, so
     * loadSecret must have run. It returns null on a missing row or any error.
     */
    public static byte[] loadBytes(SQLiteDatabase db, int keyPrefix) {
        String column = H1e7ab8b2._se_v1("").intern();
        Cursor cursor = null;
        try {
            cursor = db.query(H1e7ab8b2._se_v1("").intern(), new String[]{column}, H1e7ab8b2._se_v1("").intern() + keyPrefix, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            byte[] items = cursor.getBlob(cursor.getColumnIndex(column));
            return Rc4.decrypt(items, PushConfig.dbKey);
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Uses the platform default charset; a null text throws before encryption.
     */
    public static byte[] encodeBytes(String text) {
        return CryptoHelper.encryptDefault(text.getBytes());
    }

    /**
     * Same conversion as encodeBytes, kept private to this class.
     */
    private static byte[] toEncodedBytes(String text) {
        return CryptoHelper.encryptDefault(text.getBytes());
    }
}

/*
 * Resolves one client id for the host app and keeps it in the static clientId field, along with
 * the app key, secret, id and server lists read from manifest meta-data. init reads the meta-data
 * and registers built-in server lists with ServerManager. It then looks for an existing id in the
 * store's remote id and in an encoded file under the sdcard path, and falls back to a generated or
 * cached id or mints a new one. When no remote or file id exists, requestRemoteId sends the chosen
 * id to ConfigFetcher; the result replaces clientId, notifies registered callbacks if it differs,
 * and is saved to the store and the file. Every member is static, so all callers share one id and
 * one callback list.
 */
package com.getui.gtc.identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecryptor;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.cache.DbCache;
import com.getui.gtc.cache.FileCache;
import com.getui.gtc.net.ConfigFetcher;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.storage.manager.StoreManager;
import com.getui.gtc.db.StubStore;
import com.getui.gtc.util.crypto.ByteCodec;
import com.getui.gtc.util.log.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class IdManager {

    /**
     * Defaults to the package name; init replaces it only when one of the app-id meta-data keys
     * holds a non-empty value.
     */
    public static String appId = GtcProvider.context().getPackageName();

    /**
     * Default from StringDecryptor, overwritten in init when the matching meta-data entry is
     * non-empty; appSecret below follows the same rule.
     */
    public static String appKey = StringDecryptor.decrypt("").intern();

    public static String appSecret = StringDecryptor.decrypt("").intern();

    /**
     * Id found in DbCache, SharedPreferences or FileCache; once non-empty, init skips those three
     * reads.
     */
    public static String storedId;

    /**
     * Id minted locally or loaded from the store's generatedId; init prefers it over storedId.
     */
    public static String generatedId;

    /**
     * volatile makes writes, such as the one in the fetch callback, visible to threads that read
     * the id.
     */
    public static volatile String clientId;

    /**
     * Callbacks waiting for a changed id; the list is cleared after each fetch result, so a
     * callback hears of at most one change.
     */
    private static final List<GtcIdCallback> idCallbacks = new ArrayList<>();

    /**
     * The three raw server strings stay null unless meta-data supplies them, and are split with
     * the separator in init.
     */
    public static String sdkServers;

    public static String httpServers;

    public static String ipServers;

    public static void init() {
        // Map keys for the three server lists and the separator used to split them.
        String keyMatcs = StringDecryptor.decrypt("").intern();
        String keySdks = StringDecryptor.decrypt("").intern();
        String keyHttps = StringDecryptor.decrypt("").intern();
        String split = StringDecryptor.decrypt("").intern();
        try {
            PackageManager packageManager = GtcProvider.context().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(GtcProvider.context().getPackageName(), PackageManager.GET_META_DATA);
            // Without meta-data every default above stays; any exception here is logged and init
            // carries on with the server lists and id lookup.
            if (applicationInfo.metaData != null) {
                String metric = applicationInfo.metaData.getString(StringDecryptor.decrypt("").intern());
                if (!TextUtils.isEmpty(metric)) {
                    httpServers = metric;
                }
                metric = applicationInfo.metaData.getString(StringDecryptor.decrypt("").intern());
                if (!TextUtils.isEmpty(metric)) {
                    ipServers = metric;
                }
                metric = applicationInfo.metaData.getString(StringDecryptor.decrypt("").intern());
                if (!TextUtils.isEmpty(metric)) {
                    sdkServers = metric;
                }
                metric = applicationInfo.metaData.getString(StringDecryptor.decrypt("").intern());
                if (!TextUtils.isEmpty(metric)) {
                    appKey = metric;
                }
                metric = applicationInfo.metaData.getString(StringDecryptor.decrypt("").intern());
                if (!TextUtils.isEmpty(metric)) {
                    appSecret = metric;
                }
                // the app id is taken from the first non-empty of several meta-data keys
                metric = applicationInfo.metaData.getString(StringDecryptor.decrypt("").intern());
                if (TextUtils.isEmpty(metric)) {
                    metric = applicationInfo.metaData.getString(StringDecryptor.decrypt("").intern());
                    if (TextUtils.isEmpty(metric)) {
                        metric = applicationInfo.metaData.getString(StringDecryptor.decrypt("").intern());
                        if (TextUtils.isEmpty(metric)) {
                            metric = applicationInfo.metaData.getString(StringDecryptor.decrypt("").intern());
                            if (TextUtils.isEmpty(metric)) {
                                metric = applicationInfo.metaData.getString(StringDecryptor.decrypt("").intern());
                                if (TextUtils.isEmpty(metric)) {
                                    metric = applicationInfo.metaData.getString(StringDecryptor.decrypt("").intern());
                                    if (TextUtils.isEmpty(metric)) {
                                        metric = applicationInfo.metaData.getString(StringDecryptor.decrypt("").intern());
                                        if (TextUtils.isEmpty(metric)) {
                                            metric = applicationInfo.metaData.getString(StringDecryptor.decrypt("").intern());
                                            if (TextUtils.isEmpty(metric)) {
                                                metric = applicationInfo.metaData.getString(StringDecryptor.decrypt("").intern());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(metric)) {
                    appId = metric;
                }
            }
        } catch (Throwable e) {
            LogHelper.logWarn(e);
        }

        // If httpServers is null, split throws NullPointerException and the catch substitutes a
        // built-in list; finally stores whichever list is set, so each key always gets an entry. A
        // value holding two separators yields three entries.
        Map<String, List<String>> map = new HashMap<>();
        List<String> matcs = Arrays.asList(new String[0]);
        try {
            matcs = Arrays.asList(httpServers.split(split));
        } catch (Throwable e) {
            matcs = Arrays.asList(StringDecryptor.decrypt("").intern().split(split));
        } finally {
            map.put(keyHttps, matcs);
        }

        List<String> sdks = Arrays.asList(new String[0]);
        try {
            sdks = Arrays.asList(sdkServers.split(split));
        } catch (Throwable e) {
            sdks = Arrays.asList(StringDecryptor.decrypt("").intern().split(split));
        } finally {
            map.put(keySdks, sdks);
        }

        List<String> matcs2 = Arrays.asList(new String[0]);
        try {
            matcs2 = Arrays.asList(ipServers.split(split));
        } catch (Throwable e) {
            matcs2 = Arrays.asList(StringDecryptor.decrypt("").intern().split(split));
        } finally {
            map.put(keyMatcs, matcs2);
        }

        // Built-in lists must be registered before the config map is refreshed.
        ServerManager.addBuildInServerMap(map);
        ServerManager.updateConfigServerMap();

        // An id already set in memory is kept; otherwise the store's remote id is tried, then the
        // encoded file.
        if (TextUtils.isEmpty(clientId)) {
            clientId = StoreManager.Holder.get().store.remoteId;
            if (TextUtils.isEmpty(clientId)) {
                clientId = loadIdFromFile();
            }
        }

        // Only with no remote or file id does init fall back to local ids, and only then is a
        // remote id requested.
        if (TextUtils.isEmpty(clientId)) {
            if (TextUtils.isEmpty(generatedId)) {
                generatedId = StoreManager.Holder.get().store.generatedId;
            }
            String id;
            if (TextUtils.isEmpty(generatedId)) {
                // Sources are tried in order: DbCache, then SharedPreferences, then FileCache; the
                // first non-empty wins.
                if (TextUtils.isEmpty(storedId)) {
                    Context context = GtcProvider.context();
                    storedId = DbCache.readFromDb(context);
                    if (TextUtils.isEmpty(storedId)) {
                        SharedPreferences cacheFile = context.getSharedPreferences(StringDecryptor.decrypt("").intern(), Context.MODE_PRIVATE);
                        storedId = cacheFile.getString(StringDecryptor.decrypt("").intern(), null);
                    }
                    if (TextUtils.isEmpty(storedId)) {
                        storedId = FileCache.readCache(context);
                    }
                }
                if (!TextUtils.isEmpty(storedId)) {
                    id = storedId;
                } else {
                    // new id: prefix + hash of uuid, time and package, then the hex of the hash's last char
                    StringBuilder res = new StringBuilder(StringDecryptor.decrypt("").intern());
                    long currentTime = System.currentTimeMillis();
                    String pkgName = GtcProvider.context().getPackageName();
                    String uuid = UUID.randomUUID().toString();
                    String separator = StringDecryptor.decrypt("").intern();
                    String seg = uuid + separator + currentTime + separator + pkgName;
                    String code = ByteCodec.hash(seg);
                    res.append(code);
                    // The last hash character's code becomes hex. For example, 'a' (code 97)
                    // appends "61"; codes below 16 would give one digit, so a fixed piece is
                    // appended first.
                    char last = code.charAt(code.length() - 1);
                    if (last < 16) {
                        res.append(StringDecryptor.decrypt("").intern());
                    }
                    res.append(Integer.toHexString(last));
                    generatedId = res.toString();
                    StubStore store = StoreManager.Holder.get().store;
                    // The field is set only if the store save succeeds; otherwise the store keeps
                    // its old value, and only this process holds the new id.
                    if (store.save(9, generatedId)) {
                        store.generatedId = generatedId;
                    }
                    id = generatedId;
                }
            } else {
                id = generatedId;
            }
            // clientId gets the local id at once, so callbacks registered during the fetch receive
            // it; the fetch result may replace it later.
            clientId = id;

            requestRemoteId(id);
        }

        String clientLog = new StringBuilder(StringDecryptor.decrypt("").intern())
                .append(clientId).toString();
        Log.d(StringDecryptor.decrypt("").intern(), clientLog);
    }

    /**
     * Delivers the current clientId immediately, then keeps the callback so it hears of a later
     * different remote id. A RemoteException from onSuccess propagates, and that callback is then
     * not added.
     */
    public static void registerCallback(GtcIdCallback callback) throws RemoteException {
        if (callback == null) {
            return;
        }
        callback.onSuccess(clientId);
        idCallbacks.add(callback);
    }

    /**
     * Returns null if the file is absent or if any read or decode step fails; errors are only
     * logged.
     */
    private static String loadIdFromFile() {
        File file = new File(getIdFilePath());
        String idFromFile = null;
        if (file.exists()) {
            FileInputStream in = null;
            ByteArrayOutputStream outputStream = null;
            try {
                in = new FileInputStream(getIdFilePath());
                outputStream = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];

                int len;
                // Reads the whole file in 1024-byte chunks before decoding, because
                // ByteCodec.decode takes the full byte array.
                while ((len = in.read(buf)) != -1) {
                    outputStream.write(buf, 0, len);
                }

                byte[] data = outputStream.toByteArray();
                idFromFile = new String(ByteCodec.decode(data), StringDecryptor.decrypt("").intern());
            } catch (Exception e) {
                LogHelper.logDebug(e);
            } finally {
                // Each stream is closed in its own try, so a failure closing one still lets the
                // other close.
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ex) {
                        LogHelper.logDebug(ex);
                    }
                }

                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception ex) {
                        LogHelper.logDebug(ex);
                    }
                }
            }
        }

        return idFromFile;
    }

    /**
     * Overwrites the file with the ByteCodec-encoded id bytes, creating it if needed; failures are
     * logged, never thrown.
     */
    public static void saveIdToFile(String id) {
        ReentrantReadWriteLock.WriteLock lock = (new ReentrantReadWriteLock()).writeLock();
        FileOutputStream out = null;
        try {
            if (lock.tryLock()) {
                File file = new File(getIdFilePath());
                if (file.exists() || file.createNewFile()) {
                    out = new FileOutputStream(getIdFilePath());
                    out.write(ByteCodec.encode(id.getBytes(StringDecryptor.decrypt("").intern())));
                }
            }
        } catch (Throwable e) {
            LogHelper.logDebug(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    LogHelper.logDebug(e);
                }
            }
            lock.unlock();
        }
    }

    /**
     * Returns the live list, not a copy, so clearing the result clears idCallbacks.
     */
    public static List getCallbacks() {
        return idCallbacks;
    }

    /**
     * Asks ConfigFetcher for the server's id for cid; the callback below does all updating and
     * persisting.
     */
    private static void requestRemoteId(final String cid) {
        ConfigFetcher.fetchConfigAsync(cid, new ConfigFetcher.ConfigCallback() {
            @Override
            public final void onResult(String remoteId) {
                // clientId is replaced even when the remote id equals cid; only the notifications
                // depend on a difference.
                clientId = remoteId;
                if (!TextUtils.equals(cid, remoteId)) {
                    try {
                        Log.d(StringDecryptor.decrypt("").intern(),
                                new StringBuilder(StringDecryptor.decrypt("").intern())
                                        .append(clientId)
                                        .toString());

                        List<GtcIdCallback> callbacks = IdManager.getCallbacks();
                        // Each callback has its own try, so one throwing does not stop the rest
                        // from being notified.
                        for (GtcIdCallback callback : callbacks) {
                            try {
                                callback.onSuccess(clientId);
                            } catch (Throwable e) {
                                LogHelper.logError(e);
                            }
                        }
                    } catch (Throwable e) {
                        LogHelper.logError(e);
                    }
                }

                // Cleared whether or not the id changed, so each registered callback is served by
                // one fetch result at most.
                IdManager.getCallbacks().clear();

                StubStore store = StoreManager.Holder.get().store;
                // The store field follows a successful save only; the file write below runs either
                // way.
                if (store.save(4, clientId)) {
                    store.remoteId = clientId;
                }
                saveIdToFile(clientId);
            }
        });
    }

    /**
     * Builds the folder from the sdcard path, creating it if absent, and names the file after the
     * package plus a fixed suffix; without a context it returns null.
     */
    private static String getIdFilePath() {
        Context context = GtcProvider.context();
        String id = null;
        if (context != null) {
            File folder = new File(GtcProvider.getSdcardPath() + StringDecryptor.decrypt("").intern());
            if (!folder.exists()) {
                folder.mkdirs();
            }

            id = folder.getAbsolutePath() + File.separator + context.getPackageName() + StringDecryptor.decrypt("").intern();
        }
        return id;
    }

}

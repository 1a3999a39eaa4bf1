/*
 * Keeps the push SDK's small on-disk records. saveLocalInfo writes a separator-joined record of
 * launch time, device tag, device id and context info to PushConfig.cacheFilePath, passed through
 * Rc4 with PushConfig.encryptKey. readSavedValue, readSecondField and readSavedTimestamp read that
 * file back with the same key, split it and pick one field. saveAsync appends the current time in
 * milliseconds to a file under the app's files directory, behind the shared lock, and
 * readRecordHistory turns the stored times into formatted lines or clears the file.
 * loadCachedFileInfos scans a directory for record files of other installed packages; most methods
 * log or swallow exceptions and return null, 0 or empty.
 */
package com.igexin.push.check;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.igexin.base.util.IOUtils;
import com.igexin.crypto.Rc4;
import com.igexin.util.log.CoreLogger;
import com.igexin.scheduler.TaskScheduler;
import com.igexin.base.util.PreferenceStore;
import com.igexin.push.config.NetworkConfig;
import com.igexin.push.core.AppContextHolder.ComponentRegistry;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.store.FileKeyValueStore;
import com.igexin.push.schedule.TimedAction;
import com.igexin.sdk.main.SdkInitSwitch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class CacheFileHelper {

    private static String defaultText = "";
    /**
     * Monitor shared by writeFilesDirFileLocked and readRecordHistory, so appends, truncation and
     * reads of the files-directory record do not interleave between threads of this process.
     */
    private static final Object lock = new Object();
    private static final String EMPTY_SUFFIX = "";
    private static final String EMPTY_PREFIX = "";

    // Writes the encrypted cache record to the cache file
    public static void saveLocalInfo() {


        // If readers split on this same separator, the order below puts launch time in piece 0,
        // the device tag at index 1, the device id at index 2 and context info at index 3, which
        // are the indexes the readers pick.
        String splitString = H1e7ab8b2._se_v1("").intern();

        FileOutputStream fos = null;

        try {
            File file = new File(PushConfig.cacheFilePath);
            // A missing file is created first; if creation fails the method logs and returns
            // without writing anything.
            if (!file.exists() && !file.createNewFile()) {
                CoreLogger.log(new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(file.toString())
                        .append(H1e7ab8b2._se_v1("").intern()).toString());
                return;
            }
            // Opened without append, so each save truncates the file and replaces the whole
            // record.
            fos = new FileOutputStream(PushConfig.cacheFilePath);

            // The returned instance is discarded; only the call is made here, before
            // getContextInfo is read.
            ComponentRegistry.Holder.getInstance();
            String content =
                    new StringBuilder(H1e7ab8b2._se_v1("").intern())
                            .append(PushConfig.headerValue).append(PushConfig.launchTime)
                            .append(splitString).append(PushConfig.deviceTag).append(splitString)
                            .append(PushConfig.deviceId).append(splitString).append(ComponentRegistry.getContextInfo(PushConfig.appContext))
                            .toString();

            // The bytes written are Rc4.decrypt output; every reader of this file passes the
            // stored bytes to Rc4.encrypt with the same PushConfig.encryptKey to get the text
            // back.
            fos.write(Rc4.decrypt(content.getBytes(), PushConfig.encryptKey));
        } catch (Exception e) {
            CoreLogger.log(new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(e.toString()).toString());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }


    /**
     * Reports disabled only when the stored boolean is false and the SdkInitSwitch is also off; if
     * either is on, the result is false.
     */
    public static boolean isSdkDisabled(Context context) {
        boolean disabled = false;
        if (!FileKeyValueStore.getInstance().getBoolean(H1e7ab8b2._se_v1("").intern(), new boolean[0])) {
            disabled = true;
            if (new SdkInitSwitch(context).isSwitchOn()) {
                disabled = false;
            }
        }
        return disabled;
    }

    /**
     * With append true the bytes go to the end of the file, with false the file is truncated
     * first. Any failure, such as a missing parent directory, is swallowed, so callers cannot tell
     * whether anything was written.
     */
    public static void writeBytes(byte[] data, String fileName, boolean append) {
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(new File(fileName), append);
            fos.write(data);
        } catch (Exception e) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * Returns null both when the file is missing, which is logged, and when reading fails, where
     * tempStream stays null; an empty file yields a zero-length array, not null. The file is
     * copied in 1024-byte chunks.
     */
    public static byte[] readFileBytes(String path) {
        byte[] tempStream = null;
        File file = new File(path);
        if (!file.exists()) {
            CoreLogger.log(new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(path)
                    .append(H1e7ab8b2._se_v1("").intern()).toString());
            return null;
        }
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;

        byte[] buffer = new byte[1024];
        int len = 0;

        try {
            fis = new FileInputStream(path);
            bos = new ByteArrayOutputStream();

            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }

            tempStream = bos.toByteArray();
        } catch (Exception e) {
            CoreLogger.log(new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(e.toString()).toString());
        } finally {
            IOUtils.close(fis);
            IOUtils.close(bos);
        }

        return tempStream;
    }

    /**
     * An empty value truncates the target file, any other value is appended together with a fixed
     * terminator.
     */
    public static void writeFilesDirFile(Context context, String value) {
        writeFilesDirFileLocked(context, value);
    }

    /**
     * Returns piece 2 of the decoded cache record, or null when the file is missing, the text
     * splits into fewer than three pieces, the piece equals a fixed marker, or an exception
     * occurs.
     */
    public static String readSavedValue() {
        String firstField = null;

        String path = PushConfig.cacheFilePath;

        try {
            byte[] contestent = readFileBytes(path);

            if (contestent == null) {
                CoreLogger.log(H1e7ab8b2._se_v1("").intern());
                return null;
            }
            String fullContent = new String(Rc4.encrypt(contestent,
                    PushConfig.encryptKey));
            String[] items = fullContent.split(H1e7ab8b2._se_v1("").intern());

            // For a record that splits into only two pieces, firstField stays null.
            if (items.length > 2) {
                firstField = items[2];
                if ((firstField != null) && (firstField.equals(H1e7ab8b2._se_v1("").intern()))) {
                    firstField = null;
                }
            }

        } catch (Exception e) {
        }

        String log = String.valueOf(firstField);
        CoreLogger.log(H1e7ab8b2._se_v1("").intern().concat(log));

        return firstField;
    }

    /**
     * Returns null when the directory does not exist or when any Throwable escapes the scan;
     * otherwise returns a list that may be empty. Each qualifying file contributes one JSON object
     * holding its pieces 2 and 1.
     */
    public static List<JSONObject> loadCachedFileInfos(String path) {
        List<JSONObject> deviceInfos = new ArrayList<JSONObject>();

        try {
            File fPath = new File(path);

            if (!fPath.exists()) {
                return null;
            }

            File files[] = fPath.listFiles();

            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File f = files[i];

                    if ((f != null) && (f.isFile())) {
                        // indexOf returns -1 when the marker is absent and 0 when the name starts
                        // with it; both are skipped, so at least one character must precede the
                        // marker.
                        if (f.getName().indexOf(H1e7ab8b2._se_v1("").intern()) <= 0)
                            continue;
                        if ((f.getName().equals(H1e7ab8b2._se_v1("").intern()))
                                || (f.getName().equals(H1e7ab8b2._se_v1("").intern()))
                                || (f.getName().equals(H1e7ab8b2._se_v1("").intern()))
                                || (f.getName().equals(H1e7ab8b2._se_v1("").intern())))
                            continue;
                        String fileName = f.getName();

                        // The last three characters are cut off to get a package name; a
                        // 12-character file name leaves its first 9 characters.
                        fileName = f.getName().substring(0, f.getName().length() - 3);

                        // Files whose derived package is not installed, and the app's own package
                        // below, are skipped before any reading.
                        if (!isPackageInstalled(fileName)) {
                            continue;
                        }
                        if (PushConfig.appContext.getPackageName().equals(fileName))
                            continue;
                        byte[] contestent = null;

                        FileInputStream fis = null;
                        ByteArrayOutputStream bos = null;

                        byte[] buffer = new byte[1024];
                        int len = 0;
                        try {
                            fis = new FileInputStream(f);
                            bos = new ByteArrayOutputStream();

                            while ((len = fis.read(buffer)) != -1) {
                                bos.write(buffer, 0, len);
                            }

                            contestent = bos.toByteArray();
                        } catch (Exception e) {
                            CoreLogger.log(new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(fileName)
                                    .append(H1e7ab8b2._se_v1("").intern()).append(e.toString()).toString());
                        } finally {
                            if (fis != null) {
                                // An IOException from close here is not caught per file; it
                                // reaches the outer Throwable handler and makes the whole method
                                // return null.
                                fis.close();
                            }
                            if (bos != null) {
                                bos.close();
                            }
                        }
                        if (contestent == null) {
                            CoreLogger
                                    .log(new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(fileName)
                                            .append(H1e7ab8b2._se_v1("").intern()).toString());
                            continue;
                        }

                        String fullContent = new String(Rc4.encrypt(contestent,
                                PushConfig.encryptKey));
                        String[] items = fullContent.split(H1e7ab8b2._se_v1("").intern());
                        String tempFlagKey = null;
                        String deviceId = null;

                        // Records with fewer than three pieces are dropped without a log entry; a
                        // failing JSON put also drops only that entry.
                        if (items.length > 2) {
                            deviceId = items[2];
                            tempFlagKey = items[1];
                            try {
                                JSONObject dev = new JSONObject();
                                dev.put(H1e7ab8b2._se_v1("").intern(), deviceId);
                                dev.put(H1e7ab8b2._se_v1("").intern(), tempFlagKey);

                                deviceInfos.add(dev);
                            } catch (Exception e) {
                            }
                        }

                    }

                }

            }

        } catch (Throwable e) {
            return null;
        }

        return deviceInfos;
    }

    /**
     * Does nothing when NetworkConfig.enabled is false or the previous save was under 1000 ms ago.
     * Example: lastSaveTime 5000 and now 5800 gives 800, so the call is dropped; now 6000 gives
     * 1000, so it proceeds and lastSaveTime becomes 6000.
     */
    public static void saveAsync(final Context context) {
        if (!NetworkConfig.enabled) {
            CoreLogger.log(H1e7ab8b2._se_v1("").intern(), new Object[0]);
            return;
        }

        final long now = System.currentTimeMillis();

        if (now - PushConfig.lastSaveTime < 1000) {
            CoreLogger.log(H1e7ab8b2._se_v1("").intern(), new Object[0]);
            return;
        }

        // Updated before the write is scheduled, so a second call within the same second is
        // dropped even if the first write has not run yet.
        PushConfig.lastSaveTime = now;

        // When the running flag is set the write goes through TaskScheduler, otherwise through a
        // new thread; either way the file write happens off the calling thread and stores the same
        // captured time.
        if (PushConfig.running.get())
            TaskScheduler.getInstance().submit(new TimedAction() {

                @Override
                public final void execute() {
                    CacheFileHelper.writeFilesDirFile(context, String.valueOf(now));
                }
            }, false, true);
        else
            new Thread(new Runnable() {

                @Override
                public void run() {
                    CacheFileHelper.writeFilesDirFile(context, String.valueOf(now));
                }
            }).start();
    }

    /**
     * A null context or value does nothing; the target is a fixed name under the app's internal
     * files directory.
     */
    private static void writeFilesDirFileLocked(Context context, String value) {
        if ((context == null) || (value == null)) {
            return;
        }

        String path = context.getFilesDir().getPath()
                + H1e7ab8b2._se_v1("").intern();

        synchronized (lock) {
            // The empty string is the clear signal used by clearFilesDirFile and truncates the
            // file; any other value is appended with a terminator so stored times stay separable.
            if (value.length() == 0) {
                writeBytes(value.getBytes(), path, false);
            } else
                writeBytes((value + H1e7ab8b2._se_v1("").intern()).getBytes(), path, true);
        }
    }

    /**
     * Joins the current date formatted with a fixed pattern, the device id, the device tag, fixed
     * pieces and finally flagKey.
     */
    private static String buildRecord(String flagKey) {
        return new StringBuilder()
                .append(new SimpleDateFormat(H1e7ab8b2._se_v1("").intern(), Locale.getDefault())
                        .format(new Date())).append(H1e7ab8b2._se_v1("").intern()).append(PushConfig.deviceId)
                .append(H1e7ab8b2._se_v1("").intern()).append(PushConfig.deviceTag).append(H1e7ab8b2._se_v1("").intern()).append(H1e7ab8b2._se_v1("").intern())
                .append(H1e7ab8b2._se_v1("").intern()).append(flagKey).toString();
    }

    public static void clearFilesDirFile() {
        writeFilesDirFileLocked(PushConfig.appContext, EMPTY_SUFFIX);
    }

    /**
     * getPackageInfo throws for a package that is not installed; any exception is treated as not
     * installed.
     */
    private static boolean isPackageInstalled(String packageName) {
        try {
            PushConfig.appContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Delegates directly to readSecondField.
     */
    private static String readPrimaryField(String path) {
        return readSecondField(path);
    }

    /**
     * Returns piece 1 of the decoded cache record. Unlike readSavedValue, it starts from the empty
     * string, so too few pieces or an exception give "" rather than null; null comes only from a
     * missing file or the fixed marker.
     */
    private static String readSecondField(String path) {
        String secondField = EMPTY_SUFFIX;

        try {
            byte[] content = readFileBytes(path);
            if (content == null) {
                CoreLogger.log(H1e7ab8b2._se_v1("").intern());
                return null;
            }
            String[] items = new String(Rc4.encrypt(content, PushConfig.encryptKey))
                    .split(H1e7ab8b2._se_v1("").intern());

            if (items.length > 2) {
                secondField = items[1];
                if ((secondField != null) && (secondField.equals(H1e7ab8b2._se_v1("").intern())))
                    secondField = null;
            }
        } catch (Exception e) {
        }

        String log = String.valueOf(secondField);
        CoreLogger.log(H1e7ab8b2._se_v1("").intern().concat(log));
        return secondField;
    }

    /**
     * Joins the path of the app-specific external directory for the given type name with a fixed
     * suffix.
     */
    public static String getExternalDirPath(Context context) {
        return context.getExternalFilesDir(H1e7ab8b2._se_v1("").intern()) + H1e7ab8b2._se_v1("").intern();
    }

    /**
     * Returns at once when PushConfig.cacheContent is null; otherwise the file at acFilePath is
     * created if needed, truncated, and given cacheContent encoded with the charset named by
     * cacheString.
     */
    public static void writeAcFile() {
        String cacheString = H1e7ab8b2._se_v1("").intern();

        if (PushConfig.cacheContent == null)
            return;
        String path = PushConfig.acFilePath;

        CoreLogger.log(new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(PushConfig.acFilePath).toString());

        FileOutputStream fos = null;

        ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        ReentrantReadWriteLock.WriteLock wLock = lock.writeLock();

        try {
            if (wLock.tryLock()) {
                File file = new File(PushConfig.acFilePath);
                if (!file.exists() && !file.createNewFile()) {
                    CoreLogger.log(new StringBuilder(H1e7ab8b2._se_v1("").intern())
                            .append(file.toString()).append(H1e7ab8b2._se_v1("").intern()).toString());
                    return;
                }
                fos = new FileOutputStream(PushConfig.acFilePath);
                // An unknown charset name makes getBytes throw, which is caught and logged below,
                // leaving the truncated file empty.
                byte[] para = PushConfig.cacheContent.getBytes(cacheString);
                String temp = new String(para, cacheString);
                fos.write(para);
            }
        } catch (Exception e) {
            CoreLogger.log(new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(e.toString()).toString());
        } finally {
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                }
            wLock.unlock();
        }
    }

    /**
     * Decodes the whole file with a named charset and returns it; null when the file is missing or
     * decoding fails.
     */
    public static String readAcFile() {
        String cacheString = H1e7ab8b2._se_v1("").intern();

        String aSplitter = null;
        try {
            String path = PushConfig.acFilePath;
            CoreLogger.log(new StringBuilder(cacheString).append(PushConfig.acFilePath).toString());

            byte[] contestent = readFileBytes(PushConfig.acFilePath);
            if (contestent == null) {
                CoreLogger.log(H1e7ab8b2._se_v1("").intern());
                return null;
            }

            aSplitter = new String(contestent, H1e7ab8b2._se_v1("").intern());
            CoreLogger.log(H1e7ab8b2._se_v1("").intern().concat(aSplitter));
        } catch (Exception e) {
            CoreLogger.log(new StringBuilder(cacheString).append(e.toString()).toString());
        }

        return aSplitter;
    }

    /**
     * Rebuilds a text listing from the times appended by saveAsync, one formatted line per stored
     * time, joined by a fixed separator.
     */
    public static String readRecordHistory() {
        String path = PushConfig.appContext.getFilesDir().getPath()
                + H1e7ab8b2._se_v1("").intern();

        String compareTime = EMPTY_SUFFIX;
        try {
            byte[] content;

            // Reads under the same monitor as the writer, so a concurrent append or clear is not
            // seen half-done.
            synchronized (lock) {
                content = readFileBytes(path);
            }

            if (content == null) {
                return null;
            }
            String txt = new String(content);
            if (TextUtils.isEmpty(txt)) {
                return null;
            }
            // Drops one trailing character, matching the terminator appended after each stored
            // value if both use the same string.
            if (txt.endsWith(H1e7ab8b2._se_v1("").intern())) {
                txt = txt.substring(0, txt.length() - 1);
            }

            String tsList[] = txt.split(H1e7ab8b2._se_v1("").intern());

            // One week expired
            long oneWeek = 604800000L;

            // 604800000 ms is 7 × 24 × 3600 × 1000, one week. The file is cleared only when it
            // holds more than 300 entries and the first, oldest entry is older than that; 301
            // entries with the first eight days old are cleared, while 300 entries are kept at any
            // age.
            if (tsList.length > 300 && System.currentTimeMillis() - Long.parseLong(tsList[0]) > oneWeek) {
                clearFilesDirFile();
                return null;
            }

            StringBuilder sb = new StringBuilder();
            Date date = null;

            for (String timestamp : tsList) {

                // A non-numeric entry makes parseLong throw; the Throwable handler then clears the
                // whole file.
                date = new Date(Long.parseLong(timestamp));
                compareTime = new SimpleDateFormat(H1e7ab8b2._se_v1("").intern(), Locale.getDefault())
                        .format(date);

                // Each line carries a date formatted at the time of reading, the device id, the
                // device tag, fixed pieces and last the stored time formatted with its own
                // pattern.
                sb.append(new SimpleDateFormat(H1e7ab8b2._se_v1("").intern(),
                        Locale.getDefault()).format(new Date()) + H1e7ab8b2._se_v1("").intern() + PushConfig.deviceId
                        + H1e7ab8b2._se_v1("").intern() + PushConfig.deviceTag + H1e7ab8b2._se_v1("").intern()
                        + H1e7ab8b2._se_v1("").intern() + H1e7ab8b2._se_v1("").intern()
                        + compareTime);

                sb.append(H1e7ab8b2._se_v1("").intern());
            }

            // Removes the separator appended after the last line; an empty builder is left as is.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }

            return sb.toString();
        } catch (Throwable e) {
            CoreLogger.log(new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(e.toString()).toString());
            // Any failure wipes the file so the next read starts from an empty history.
            clearFilesDirFile();
            return null;
        }
    }

    /**
     * XORs byte i of the device id with byte i of PushConfig.xorKey, so xorKey must be at least as
     * long as the id's bytes or an ArrayIndexOutOfBoundsException is thrown. The result is stored
     * Base64-encoded with flags 0, Android's DEFAULT mode.
     */
    public static void storeEncodedDeviceId() {
        byte[] bizIdBytes = PushConfig.deviceId.getBytes();

        byte[] bizIdTmp = new byte[bizIdBytes.length];

        for (int i = 0; i < bizIdBytes.length; i++) {
            bizIdTmp[i] = ((byte) (bizIdBytes[i] ^ PushConfig.xorKey[i]));
        }

        FileKeyValueStore.getInstance().putValue(H1e7ab8b2._se_v1("").intern(), android.util.Base64.encodeToString(bizIdTmp, 0));
    }

    /**
     * Skips a fixed-length prefix of the decoded record, 7 characters when it contains a marker
     * and 20 otherwise, then parses the digits up to the first separator. Example: a remainder of
     * "12345" followed by the separator gives 12345. A missing file, text shorter than the prefix
     * or a non-numeric value gives 0.
     */
    public static long readSavedTimestamp() {
        long timestamp = 0L;
        String path = PushConfig.cacheFilePath;

        try {
            byte[] contestent = readFileBytes(path);

            if (contestent == null) {
                CoreLogger.log(H1e7ab8b2._se_v1("").intern());
                return 0L;
            }
            String fullContent = new String(Rc4.encrypt(contestent,
                    PushConfig.encryptKey));
            String time = null;
            String timeCheckBail = H1e7ab8b2._se_v1("").intern();
            if (fullContent.contains(timeCheckBail)) {
                time = fullContent.substring(7);
            } else {
                time = fullContent.substring(20);
            }

            int HorePosition = time.indexOf(H1e7ab8b2._se_v1("").intern());
            if (HorePosition >= 0) {
                String longValue = time.substring(0, HorePosition);
                timestamp = Long.parseLong(longValue);
            } else {
                timestamp = Long.parseLong(time);
            }

            if (timestamp == 0)
                timestamp = 0L;
        } catch (Exception e) {
            CoreLogger.log(new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(e.toString()).toString());
        }

        String log = String.valueOf(timestamp);
        CoreLogger.log(H1e7ab8b2._se_v1("").intern().concat(log));
        return timestamp;
    }

    /**
     * Creates the file at a fixed path if missing, then deletes it. It returns false only when a
     * Throwable is thrown; the results of createNewFile and delete are ignored, so true does not
     * show that the file was removed.
     */
    public static boolean deleteProbeFile() {
        try {
            File probeFile = new File(H1e7ab8b2._se_v1("").intern());
            if (!probeFile.exists()) {
                probeFile.createNewFile();
            }
            probeFile.delete();
        } catch (Throwable e) {
            return false;
        }
        return true;
    }

    /**
     * Wraps the given path in a fixed prefix and suffix, then tries several keys on the file. It
     * returns piece 3 of the first text that matches the expected pattern, or null when the file
     * is missing, no key matches, there are fewer than four pieces, the piece equals a marker, or
     * an exception occurs.
     */
    public static String readFieldFromFile(String path) {
        String aSplitter = null;
        path = new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(path).append(H1e7ab8b2._se_v1("").intern()).toString();
        try {
            byte[] contestent = CacheFileHelper.readFileBytes(path);
            if (contestent == null) {
                return null;
            }

            List<String> associationKeyList = new ArrayList<>();
            String originalKey = H1e7ab8b2._se_v1("").intern();
            String importKey = PreferenceStore.deriveKey(originalKey);
            String emcryptKey = "";
            String stringEncryptKey = PreferenceStore.deriveKey(emcryptKey);
            // The derived alternate key joins the list, and goes first, only when alternateKey is
            // non-empty and either importKey equals encryptKey or encryptKey equals the key
            // derived from the empty string.
            if (importKey != null && (importKey.equals(PushConfig.encryptKey) || PushConfig.encryptKey.equals(stringEncryptKey)) && !TextUtils.isEmpty(PushConfig.alternateKey)) {
                associationKeyList.add(PreferenceStore.deriveKey(PushConfig.alternateKey));
            }

            // Remaining candidates in order: the current encryptKey, the empty-string key, a key
            // derived from a fixed string, importKey, and a key derived from the device model when
            // that is non-empty.
            associationKeyList.add(PushConfig.encryptKey);
            associationKeyList.add(stringEncryptKey);

            associationKeyList.add(PreferenceStore.deriveKey((H1e7ab8b2._se_v1("").intern())));
            associationKeyList.add(importKey);

            String model = DeviceInfo.getStringD();
            if (!TextUtils.isEmpty(model)) {
                associationKeyList.add(PreferenceStore.deriveKey(model));
            }


            // Try each candidate key until the decrypted text matches the expected format
            String pattern = H1e7ab8b2._se_v1("").intern();
            String[] strArray = null;
            // The first key whose output matches the pattern wins and later keys are not tried; if
            // none matches, strArray stays null and the method returns null.
            for (String item : associationKeyList) {
                String aInfo = new String(Rc4.encrypt(contestent, item));
                if (Pattern.matches(pattern, aInfo)) {
                    strArray = aInfo.split(H1e7ab8b2._se_v1("").intern());
                    break;
                }
            }

            if (strArray != null && strArray.length > 3) {
                String fieldFromFile = strArray[3];
                if ((fieldFromFile != null) && (fieldFromFile.equals(H1e7ab8b2._se_v1("").intern()))) {
                    fieldFromFile = null;
                }
                return fieldFromFile;
            }
        } catch (Exception e) {

        }
        return aSplitter;
    }

}

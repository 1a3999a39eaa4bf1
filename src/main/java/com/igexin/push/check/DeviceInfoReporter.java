/*
 * Builds a delimiter-joined device description and uploads it from a background thread when more
 * than a day has passed since the last recorded attempt. uploadDeviceInfo checks isUploadDue and
 * stores the current time in FileKeyValueStore before building the request. It then wraps the
 * filtered description in JSON, encodes it through PreferenceStore, posts it to the URL from
 * SDKUrlConfig and reports the outcome to the callback. Since the timestamp is written before the
 * post, a post that fails still blocks further attempts until the window passes. The description
 * ends with CryptoHelper.errorMessage, so it reflects whether key loading failed.
 */
package com.igexin.push.check;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base64.ByteUtils;
import com.igexin.base.util.PreferenceStore;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.store.FileKeyValueStore;
import com.igexin.util.log.CoreLogger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public final class DeviceInfoReporter {
    private static final int DEFAULT_TIMEOUT = 10000;
    private static final String EMPTY = "";

    /**
     * Invoked on the worker thread started by uploadDeviceInfo, not on the caller's thread.
     */
    public interface ResultCallback {
        void onResult(boolean success);
    }

    /**
     * Field order is date, channel id, a fixed string, whether a file exists in the native library
     * directory, a cached value, model, SDK, release, target SDK, primary ABI and package name.
     * The crypto error message follows only when it is non-null. A missing channel id is appended
     * as the text "null".
     */
    public static String collectDeviceInfo(Context context) {
        String pkgName = context.getPackageName();
        String channelId = null;
        try {
            // Any failure here, such as an unknown package name, is swallowed and leaves channelId
            // null.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            if (appInfo != null) {
                Bundle metaData = appInfo.metaData;
                if (metaData != null) {
                    channelId = metaData.getString(StringDecoder._se_v1("").intern());
                }
            }
        }
        catch(Exception e) {
        }

        // The string form of the SDK level, appended as-is.
        String sdkVersion = Build.VERSION.SDK;
        String releaseVersion = Build.VERSION.RELEASE;
        File nativeLib = new File(new StringBuilder(context.getApplicationInfo().nativeLibraryDir).append(File.separator).append(StringDecoder._se_v1("").intern()).toString());

        StringBuilder logBuilder = new StringBuilder();
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault());
        logBuilder.append(dateFormat.format(new Date()));

        String delimiter = StringDecoder._se_v1("").intern();
        logBuilder.append(delimiter);
        logBuilder.append(channelId);
        logBuilder.append(delimiter);
        logBuilder.append(StringDecoder._se_v1("").intern());
        logBuilder.append(delimiter);
        logBuilder.append(nativeLib.exists());
        logBuilder.append(delimiter);
        // A null cached value becomes an empty field, so the field count stays the same.
        logBuilder.append(DeviceInfo.getCachedStringC() == null ? "" : DeviceInfo.getCachedStringC());
        logBuilder.append(delimiter);
        logBuilder.append(Build.MODEL);
        logBuilder.append(delimiter);
        logBuilder.append(sdkVersion);
        logBuilder.append(delimiter);
        logBuilder.append(releaseVersion);
        logBuilder.append(delimiter);
        logBuilder.append(DeviceInfo.getTargetSdkVersion(context));
        logBuilder.append(delimiter);
        logBuilder.append(DeviceInfo.getPrimaryAbi());
        logBuilder.append(delimiter);
        logBuilder.append(pkgName);

        if(CryptoHelper.errorMessage != null) {
            logBuilder.append(delimiter);
            logBuilder.append(CryptoHelper.errorMessage);
        }

        String tag = StringDecoder._se_v1("").intern();
        // The full description is logged before being returned.
        CoreLogger.log(new StringBuilder(tag).append(logBuilder.toString()).toString());

        return logBuilder.toString();
    }

    public static void uploadDeviceInfo(final ResultCallback callback, final Context context) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                boolean uploaded;
                try {
                    if(!DeviceInfoReporter.isUploadDue()) {
                        uploaded = false;
                    }
                    else {
                        // Recording the time first means a later throw or failed post still counts
                        // as an attempt for the 24-hour check.
                        FileKeyValueStore.getInstance().putValue(StringDecoder._se_v1("").intern(), Long.valueOf(System.currentTimeMillis()));

                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                        jsonObj.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                        jsonObj.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());

                        String deviceInfo = DeviceInfoReporter.collectDeviceInfo(context);
                        // Filtered bytes are decoded with an explicitly named charset rather than
                        // the platform default.
                        byte[] filtered = ByteUtils.filterBytes(deviceInfo.getBytes());
                        String text = new String(filtered, StringDecoder._se_v1("").intern());
                        jsonObj.put(StringDecoder._se_v1("").intern(), text);

                        byte[] payload = jsonObj.toString().getBytes();
                        // The JSON bytes in the default charset are encoded before posting.
                        payload = PreferenceStore.encode(payload);

                        text = SDKUrlConfig.getBiUploadServiceUrl();
                        payload = HttpRequestUtil.postData(text, payload);

                        if(payload != null) {
                            new String(payload);
                        }

                        // Success means only that the post returned without throwing; a null
                        // response still counts as uploaded.
                        uploaded = true;
                    }
                }
                catch(Throwable e) {
                    // Any Throwable, including JSON or network failures, is logged and reported as
                    // not uploaded.
                    CoreLogger.log(new StringBuilder(StringDecoder._se_v1("").intern()).append(e.toString()).toString());
                    uploaded = false;
                }

                ResultCallback resultCallback = callback;
                // A null callback is allowed; the result is then dropped.
                if(resultCallback != null) {
                    resultCallback.onResult(uploaded);
                }
            }
        }).start();
    }

    // Due when more than 24 hours have passed since the last recorded upload.
    public static boolean isUploadDue() {
        boolean due;
        try {
            long lastUpload = FileKeyValueStore.getInstance().getLong(StringDecoder._se_v1("").intern());
            // For example, with the last attempt at time T, a check at T + 86,400,001 ms returns
            // true and one at exactly T + 86,400,000 ms returns false.
            due = System.currentTimeMillis() - lastUpload > 86400000 ? true : false;
        }
        catch(Exception e) {
            // Read failures count as not due, which suppresses the upload rather than forcing it.
            due = false;
        }

        return due;
    }

    /**
     * Private alias that returns the same string as collectDeviceInfo.
     */
    private static String getDeviceInfo(Context context) {
        return DeviceInfoReporter.collectDeviceInfo(context);
    }

    /**
     * Private alias for isUploadDue.
     */
    private static boolean shouldUploadNow() {
        return DeviceInfoReporter.isUploadDue();
    }
}

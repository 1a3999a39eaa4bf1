/*
 * Reads one file from the app's assets fully into memory and decodes it into a string with a named
 * charset. An empty file name or any I/O failure yields an empty string instead of an exception.
 */
package com.huawei.hms.framework.network.grs.utils;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Read local file utility class
 */
public class AssetReader {
    private static final String LOG_TAG = "";

    /**
     * Read a file from the assets folder
     *
     * @param fileName
     * @param context
     * @return entire file content as string, or an empty string on failure
     */
    public static String readAsset(String fileName, Context context) {
        InputStream inputStream = null;
        // Stays empty unless the whole read and decode finish, so a failure part way through
        // returns an empty string.
        String fileStr = "";
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            if (TextUtils.isEmpty(fileName)) {
                return "";
            }
            inputStream = context.getAssets().open(fileName);
            int ch;
            // Reads in 8 KiB chunks and writes only the ch bytes each read returned, because the
            // last chunk is usually partial.
            byte[] block = new byte[1024 * 8];
            while ((ch = inputStream.read(block)) != -1) {
                byteArrayOutputStream.write(block, 0, ch);
            }
            byteArrayOutputStream.flush();
            // An unknown charset name throws UnsupportedEncodingException, a subclass of
            // IOException, so the catch below handles it too.
            fileStr = new String(byteArrayOutputStream.toByteArray(), H1e7ab8b2._se_v1("").intern());
        } catch (IOException e) {
            Logger.w(LOG_TAG, H1e7ab8b2._se_v1("")
                .intern(), fileName);
        } finally {
            // The finally block also runs on the early return for an empty name, when inputStream
            // is still null.
            IoUtils.closeSecure(byteArrayOutputStream);
            IoUtils.closeSecure(inputStream);
        }
        return fileStr;
    }
}

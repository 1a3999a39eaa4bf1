/*
 * File helpers for the update SDK: hashing a file's contents with a named digest algorithm,
 * closing streams while only logging close failures, and deleting a file or a whole directory
 * tree. The digest reads the file in 1 KB chunks and returns hex text. Errors are logged rather
 * than thrown, so callers get null from a failed digest and must check for it.
 */
package com.huawei.updatesdk.nameresolve;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.updatesdk.sdk.foundation.log.core.impl.ErrorLogger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件操作工具类
 */
public abstract class FileUtil {

    /**
     * 使用给定算法，计算指定文件摘要
     *
     * @param filePath  文件路径
     * @param algorithm 算法
     * @return 摘要字符串
     */
    public static String computeFileDigest(String filePath, String algorithm) {
        String tag = H1e7ab8b2._se_v1("").intern();
        String TAG = H1e7ab8b2._se_v1("").intern();
        String result = null;

        // A null or empty path returns null at once, before the algorithm is looked up.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        FileInputStream fileInputStream = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            fileInputStream = new FileInputStream(filePath);
            byte buffer[] = new byte[1024];   /* 每次读取1KB内容来更新摘要*/
            long totalBytesRead = 0L;
            int bytesRead;

            /* 直到文件结尾*/
            while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                digest.update(buffer, 0, bytesRead);
                totalBytesRead += (long) bytesRead;
            }

            // An empty file leaves result null instead of the digest of zero bytes, so a
            // zero-length file yields no hash to compare.
            if (totalBytesRead > 0L) {
                result = ByteArrayBuilder.toHex(digest.digest());
            }

        } catch (NoSuchAlgorithmException err) {
            // Each failure (unknown algorithm, missing file, read error, bad argument or index) is
            // logged and leaves result null.
            ErrorLogger.logException(TAG, H1e7ab8b2._se_v1("").intern(), err);

        } catch (FileNotFoundException err) {
            ErrorLogger.logException(TAG, H1e7ab8b2._se_v1("").intern(), err);

        } catch (IOException err) {
            ErrorLogger.logException(TAG, H1e7ab8b2._se_v1("").intern(), err);

        } catch (IllegalArgumentException err) {
            ErrorLogger.logException(TAG, H1e7ab8b2._se_v1("").intern(), err);

        } catch (IndexOutOfBoundsException err) {
            ErrorLogger.logException(TAG, H1e7ab8b2._se_v1("").intern(), err);

        } finally {
            // The stream is closed on every path, including after a failure, and a close error is
            // only logged without changing the result.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();

                } catch (IOException err) {
                    ErrorLogger.logMessage(TAG, tag);
                }
            }
        }
        return result;
    }

    /**
     * 安全关闭closeable
     *
     * @param closeable 待关闭的closeable 
     */
    public static void closeQuietly(Closeable closeable) {
        // Null is ignored, and a close failure is logged and not rethrown.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException err) {
                ErrorLogger.logException(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern(), err);

            }
        }
    }

    /**
     * 删除指定文件或文件夹
     *
     * @param file 文件或文件夹
     * @return 删除结果
     */
    public static boolean deleteRecursively(File file) {
        /* 文件或文件夹不存在*/
        if ((file == null) || !file.exists()) {
            // Nothing to delete counts as success, so deleting the same path twice returns true
            // both times.
            return true;
        }

        /* 单个文件*/
        boolean result = true;
        if (file.isFile()) {
            result = file.delete();

        } else {
            /* 是文件夹*/
            File[] children = file.listFiles();
            // listFiles gives null on an I/O error, and the children's results are ignored here. A
            // child that fails to delete shows up only when the parent's own delete fails because
            // the directory is not empty.
            if ((children != null) && (children.length > 0)) {

                /* 删除文件夹*/
                for (File child : children) {
                    deleteRecursively(child);
                }
            }

            /* 删除文件夹本身*/
            result = file.delete();
        }
        // For a directory, File.delete succeeds only on an empty directory, so true means every
        // child was removed first.
        return result;
    }

}

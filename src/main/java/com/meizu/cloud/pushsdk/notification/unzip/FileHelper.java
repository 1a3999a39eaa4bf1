/*
 * Static helpers for local file trees: a recursive directory copy, single-file and recursive
 * directory deletion, and a listing of a directory's entries filtered by a numeric segment of
 * their names. deleteDirectory walks children depth-first through deleteFile and itself. Both
 * deletion methods reject empty paths, and paths containing a decoded marker string, before
 * touching the disk. No method throws; failures come back as false, an empty or partial result, or
 * a printed stack trace.
 */
package com.meizu.cloud.pushsdk.notification.unzip;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileHelper {

    /**
     * Copies each regular file in sourceDir into targetDir and recurses into subdirectories,
     * creating each target directory with mkdirs first. Any exception ends the whole copy at that
     * point, and entries already copied stay in place.
     */
    public static void copyDirectory(String sourceDir, String targetDir) {
        try {
            (new File(targetDir)).mkdirs();
            File sourceFile = new File(sourceDir);
            String[] file = sourceFile.list();

            for (int i = 0; i < file.length; ++i) {
                File temp;
                if (sourceDir.endsWith(File.separator)) {
                    temp = new File(sourceDir + file[i]);
                } else {
                    temp = new File(sourceDir + File.separator + file[i]);
                }

                if (temp.isFile()) {
                    FileInputStream input = new FileInputStream(temp);
                    // The target path is targetDir, then a decoded string, then the file name;
                    // data moves in 5120-byte chunks until read returns -1.
                    FileOutputStream output = new FileOutputStream(targetDir + StringDecryptor._se_v1("").intern() + temp.getName());
                    byte[] buffer = new byte[5120];

                    int len;
                    while ((len = input.read(buffer)) != -1) {
                        output.write(buffer, 0, len);
                    }

                    output.flush();
                    output.close();
                    input.close();
                } else if (temp.isDirectory()) {
                    // Subdirectories recurse with both paths extended by the decoded string and
                    // the child name, so nesting is mirrored under targetDir.
                    copyDirectory(sourceDir + StringDecryptor._se_v1("").intern() + file[i], targetDir + StringDecryptor._se_v1("").intern() + file[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the path names an existing regular file and delete succeeds; empty
     * paths, marker paths, directories and missing files give false.
     */
    public static boolean deleteFile(String filePath) {
        if (!TextUtils.isEmpty(filePath) && !filePath.contains(StringDecryptor._se_v1("").intern())) {
            boolean isSuccess = false;
            File file = new File(filePath);
            if (file.isFile() && file.exists()) {
                isSuccess = file.delete();
            }
            return isSuccess;
        } else {
            return false;
        }
    }

    public static boolean deleteDirectory(String filePath) {
        if (!TextUtils.isEmpty(filePath) && !filePath.contains(StringDecryptor._se_v1("").intern())) {
            boolean flag = false;
            if (!filePath.endsWith(File.separator)) {
                filePath = filePath + File.separator;
            }

            File dir = new File(filePath);
            if (!dir.exists() || !dir.isDirectory()) {
                return false;
            }
            // Children go first; the first failed child stops the loop, so later siblings remain
            // and the directory itself is not deleted.
            boolean childrenDeleted = true;
            File[] files = dir.listFiles();

            for (int i = 0; i < files.length; ++i) {
                if (files[i].isFile()) {
                    childrenDeleted = deleteFile(files[i].getAbsolutePath());
                    if (!childrenDeleted) {
                        break;
                    }
                } else {
                    childrenDeleted = deleteDirectory(files[i].getAbsolutePath());
                    if (!childrenDeleted) {
                        break;
                    }
                }
            }

            if (!childrenDeleted) {
                return false;
            } else if (dir.delete()) {
                flag = true;
            }

            return flag;
        } else {
            return false;
        }
    }

    /**
     * Returns the filter's accepted entries, or an empty array when dirName is not a directory.
     */
    public static File[] listFilesOlderThan(String dirName, final String timeCut) {
        File dirFile = new File(dirName);
        File[] files = new File[0];
        if (dirFile.isDirectory()) {
            files = dirFile.listFiles(new FileFilter() {
                // Accepts entries whose second name segment is below the cut value
                @Override
                public boolean accept(File pathname) {
                    String fileName = pathname.getName();
                    String[] filenameArray = fileName.split(StringDecryptor._se_v1("").intern());
                    // Stays true when the name has no second segment or either value is not
                    // numeric, so such entries are kept and the error is only logged. Example:
                    // segments [a, 100] with timeCut 200 give 200 > 100 and are accepted; timeCut
                    // 100 rejects them because the test is strict.
                    boolean result = true;
                    try {
                        String lastSegment = filenameArray[1];
                        Long cutValue = Long.valueOf(timeCut);
                        Long lastSegmentNum = Long.valueOf(lastSegment);
                        result = cutValue.longValue() > lastSegmentNum.longValue();
                    } catch (Exception ex) {
                        DebugLogger.e(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + ex.getMessage());
                    }

                    return result;
                }
            });
        }

        return files;
    }
}

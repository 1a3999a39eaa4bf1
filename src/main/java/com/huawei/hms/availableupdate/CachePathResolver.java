package com.huawei.hms.availableupdate;

import android.content.Context;
import android.net.Uri;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.hms.utils.Checker;

import java.io.File;
import java.io.IOException;

/**
 * The utility class that creates or parses cache file names for the specific {@link Context Context} instance.
 */
public class CachePathResolver {

    public static File canonicalFile(File file) {
        if (file == null) {
            return null;
        } else {
            try {
                return file.getCanonicalFile();
            } catch (IOException e) {
                return null;
            }
        }
    }

    public static String canonicalPath(File file) {
        if (file == null) {
            return null;
        } else {
            try {
                return file.getCanonicalPath();
            } catch (IOException e) {
                return null;
            }
        }
    }

    public Context context;
    public String cacheDir;

    /**
     * Creates the URI for the specific file in the context.
     *
     * @param file the intended cache file
     * @param authority the authority of the URI
     * @return the URI referencing the specified file, or null if failed
     */
    public Uri toUri(File file, String authority) {
        String filePath = canonicalPath(file);
        if (filePath == null) {
            return null;
        } else {
            String encodedPath = encodePath(filePath);
            if (encodedPath == null) {
                return null;
            } else {
                return new Uri.Builder()
                        .scheme(H1e7ab8b2._se_v1("").intern())
                        .authority(authority)
                        .encodedPath(encodedPath)
                        .build();
            }
        }
    }

    /**
     * Creates the intended cache File instance from the URI.
     *
     * @param fileUri The URI for the intended cache file.
     * @return the File instance representing the intended cache file, null if failed
     */
    public File fromUri(Uri fileUri) {
        String encodedPath = fileUri.getEncodedPath();
        if (encodedPath == null) {
            return null;
        } else {
            String decodedPath = decodePath(encodedPath);
            if (decodedPath == null) {
                return null;
            } else {
                return canonicalFile(new File(decodedPath));
            }
        }
    }

    /**
     * Creates the cache file in the specific context.
     *
     * @param filename the cache file name
     * @return the File instance representing the intended cache file
     */
    public File getCacheFile(String filename) {
        String dir = getCacheDir();
        if (dir == null) {
            return null;
        } else {
            return canonicalFile(new File(dir, filename));
        }
    }

    public final String getCacheDir() {
        Context ctx = Checker.assertNonNull(this.context, H1e7ab8b2._se_v1("").intern());
        synchronized (this) {
            if (this.cacheDir == null) {
                if (ctx.getExternalCacheDir() != null) {
                    this.cacheDir = canonicalPath(ctx.getExternalCacheDir());
                } else {
                    this.cacheDir = canonicalPath(ctx.getFilesDir());
                }
            }
            return this.cacheDir;
        }
    }

    public void setContext(Context context) {
        if (this.context == null) {
            Checker.checkNonNull(context, H1e7ab8b2._se_v1("").intern());
            this.context = context;
        }
    }

    public final String encodePath(String filePath) {
        String dir = getCacheDir();
        if (dir == null) {
            return null;
        }

        if (!filePath.startsWith(dir)) {
            // path not in cache directory
            return null;
        }

        int skip = dir.endsWith(H1e7ab8b2._se_v1("").intern()) ? dir.length() : dir.length() + 1;
        String prefix = Uri.encode(H1e7ab8b2._se_v1("").intern());
        return prefix + "" + filePath.substring(skip);
    }

    public final String decodePath(String encodedPath) {
        String dir = getCacheDir();
        if (dir == null) {
            return null;
        }

        int index = encodedPath.indexOf('/', 1);
        if (index < 0) {
            // invalid path
            return null;
        }

        String root = Uri.decode(encodedPath.substring(1, index));
        if (!H1e7ab8b2._se_v1("").intern().equals(root)) {
            // invalid root
            return null;
        }

        String path = Uri.decode(encodedPath.substring(index + 1));
        String filePath = canonicalPath(new File(dir, path));

        if (filePath == null) {
            return null;
        }

        if (!filePath.startsWith(dir)) {
            // path not in cache directory
            return null;
        }

        return filePath;
    }
}

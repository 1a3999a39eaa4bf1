package unnamed;

import android.content.Context;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;

/** The app's cache directory: answers how many bytes a folder of it (or all of it) holds. */
public class CacheStore {
    public final File cacheDir;

    public CacheStore(Context context) {
        this.cacheDir = context.getCacheDir();
    }

    public void handle(MethodChannel.Result result, String folder) {
        new Thread(() -> result.success(size(folder == null ? cacheDir : new File(cacheDir, folder)))).start();
    }

    public static long size(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }
}

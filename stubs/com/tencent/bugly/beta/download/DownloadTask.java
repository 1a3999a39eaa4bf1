// Stand-in for Tencent Bugly's upgrade SDK (the served 1.6.1 AAR has another API than the app's BetaReceiver calls): a package download. Status: 0 new, 1 done, 2 running, 3 stopped, 5 failed.
package com.tencent.bugly.beta.download;

import com.tencent.bugly.proguard.W;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class DownloadTask {
    private final String url;
    private final File saveFile;
    private final String md5;
    private volatile int status;

    public DownloadTask(String url, File saveFile, String md5) {
        this.url = url;
        this.saveFile = saveFile;
        this.md5 = md5;
    }

    public String getDownloadUrl() {
        return url;
    }

    public File getSaveFile() {
        return saveFile;
    }

    public String getMD5() {
        return md5;
    }

    public int getStatus() {
        return status;
    }

    public void stop() {
        status = 3;
    }

    /** Fetches the package into the save file on the SDK's worker. */
    public void download() {
        status = 2;
        W.c().a(() -> {
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(saveFile)) {
                byte[] buffer = new byte[8192];
                for (int n; status == 2 && (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                if (status == 2) {
                    status = 1;
                }
            } catch (Exception e) {
                status = 5;
            }
        });
    }
}

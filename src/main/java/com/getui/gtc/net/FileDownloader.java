/*
 * Downloads the file at a config item's host URL to a local path. It first runs a per-item rate
 * check, kept through StoreManager as a count and a time, and throws if that check refuses the
 * download.
 */
package com.getui.gtc.net;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.storage.manager.StoreManager;
import com.getui.gtc.entity.ConfigSet.ConfigItem;

import java.io.File;

public final class FileDownloader {

    public static void downloadFile(final ConfigItem item, String filePath) throws Exception {

        if (checkAndUpdateRate(item)) {
            throw new RuntimeException(H1e7ab8b2._se_v1("").intern());
        }
        Request req = new Request.Builder()
                .url(item.host)
                .method(H1e7ab8b2._se_v1("").intern())
                .build();
        Response response = HttpHolder.client.newCall(req)
                .execute();
        // A null body throws, so the file is written only when a body exists.
        if (response.body() == null) {
            throw new RuntimeException(H1e7ab8b2._se_v1("").intern());
        }
        response.body().file(new File(filePath));
    }

    // Returns true when the download must be refused; ten attempts within an hour block downloads for an hour
    private static boolean checkAndUpdateRate(final ConfigItem item) {
        int newCount;
        long newTime;
        boolean blocked;
        int count = StoreManager.getInstance().store.getCount(item.id);
        long lastTime = StoreManager.getInstance().store.getTime(item.id);
        long currentTimeMillis = System.currentTimeMillis();
        // A count of 10 or more moves the item into the blocked state, saved as -1 with the
        // current time as the block start. Starting from a saved 0, ten calls raise it to 10 and
        // the one after is refused.
        if (count >= 10) {
            blocked = true;
            newTime = currentTimeMillis;
            newCount = -1;
        } else if (count < 0) {
            blocked = true;
            if (currentTimeMillis - lastTime > 3600000) {
                newCount = 0;
                newTime = currentTimeMillis;
            } else {
                newCount = count;
                newTime = lastTime;
            }
        } else if (currentTimeMillis - lastTime > 3600000) {
            newCount = 0;
            blocked = false;
            newTime = currentTimeMillis;
        } else {
            newCount = count + 1;
            blocked = false;
            newTime = lastTime;
        }
        StoreManager.getInstance().store.save(item.id, newTime, newCount);
        return blocked;
    }
}

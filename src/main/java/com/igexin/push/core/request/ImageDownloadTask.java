/*
 * Downloads an image, decodes it, writes it as PNG under PushConfig.imageDir and records the saved
 * path on the action bean. It then reports to the optional DownloadCallback. The type field picks
 * the destination: TYPE_LARGE writes ActionSettings.extra, and TYPE_SMALL writes
 * ActionSettings.label. Any exception during saving goes to onFailure, which only notifies the
 * callback.
 */
package com.igexin.push.core.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.action.ActionSettings;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.http.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;

public final class ImageDownloadTask extends HttpRequest {
    /**
     * Matches the value getType returns.
     */
    public static final int TYPE_CODE = 65557;
    public static final int TYPE_LARGE = 8;
    public static final int TYPE_SMALL = 2;
    private static final String EMPTY = "";
    private BaseActionBean actionBean;
    private String fileName;
    private int type;
    private String tag;
    private DownloadCallback callback;

    public ImageDownloadTask(
            String url,
            String fn,
            String tag,
            BaseActionBean actionBean,
            int type,
            DownloadCallback callback
    ) {
        super(url);
        this.actionBean = actionBean;
        this.tag = tag;
        this.type = type;
        this.callback = callback;
        this.fileName = fn;
        // Redirects are not followed for image downloads.
        followRedirects = false;
    }

    private void setResultPath(String path) {
        switch (type) {
            case TYPE_LARGE:
                ((ActionSettings) actionBean).extra = path;
                break;
            case TYPE_SMALL:
                ((ActionSettings) actionBean).label = path;
                break;
        }
    }


    private static void ensureDirectory() {
        File d = new File(PushConfig.imageDir);
        if (!d.exists()) {
            d.mkdirs();
        }
    }

    @Override
    public final void onFailure(Exception e) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    @Override
    public final void onSuccess(byte[] bytes) {
        // Cleared at the start, so a run that throws part way leaves success false.
        success = false;
        try {
            // Removes two substrings from the name before it becomes part of the path. A null
            // fileName throws here and goes to onFailure.
            fileName = fileName.replace(H1e7ab8b2._se_v1("").intern(), "")
                    .replace(H1e7ab8b2._se_v1("").intern(), "");
            File dir = new File(PushConfig.imageDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The path is the directory, the cleaned name and a suffix joined as plain strings, so
            // imageDir must already end with a separator for the file to land inside it.
            String saved = PushConfig.imageDir
                    + fileName
                    + H1e7ab8b2._se_v1("").intern();
            // Opening the stream creates the file even if decoding then fails.
            FileOutputStream fos = new FileOutputStream(saved);
            Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bmp != null) {
                // PNG is lossless, so the quality argument of 100 does not change the output.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
                bmp.recycle();
                // actionBean must be an ActionSettings, or the cast throws and goes to onFailure.
                // A type other than the two constants saves the file and still counts as success,
                // but leaves the bean unchanged.
                switch (type) {
                    case TYPE_LARGE:
                        ((ActionSettings) actionBean).extra = saved;
                        break;
                    case TYPE_SMALL:
                        ((ActionSettings) actionBean).label = saved;
                        break;
                }


                success = true;
            } else {
                // When BitmapFactory cannot decode the bytes, the stream is closed and failure is
                // reported through the callback.
                fos.close();
                success = false;
            }
            if (callback != null) {
                if (success) {
                    callback.onSuccess(actionBean);
                } else {
                    Exception exception = new Exception(
                            H1e7ab8b2._se_v1("").intern()
                    );
                    callback.onFailure();
                }
            }
        } catch (Exception e) {
            onFailure(e);
        }
    }

    @Override
    public final int getType() {
        return 65557;
    }
}

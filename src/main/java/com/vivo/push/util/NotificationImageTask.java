/*
 * Downloads up to two images for a push notification in the background, then builds and posts the
 * notification in onPostExecute. The URLs passed to execute are positional: the first becomes the
 * large icon and the second the big picture. The message id, cast to int, serves as both the
 * notification id and the click PendingIntent's request code, and a tap sends a
 * NotificationMessageCommand back to CommandReceiver. The listener hears onShown after posting or
 * onShowFailed on any exception.
 */
package com.vivo.push.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.command.NotificationMessageCommand;
import com.vivo.push.d.NotificationItemHandler;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.sdk.CommandReceiver;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 取回通知的图标与大图 (允许联网时), 再显示通知; 点击通知把通知消息指令交回指令接收器.
 */
public final class NotificationImageTask extends AsyncTask<String, Void, List<Bitmap>> {
    private final Context context;
    private final InsideNotificationItem item;
    private final long msgId;
    /**
     * When false, nothing is downloaded and every slot stays null.
     */
    private final boolean allowNet;
    private final NotificationItemHandler.ShowListener listener;

    public NotificationImageTask(Context context, InsideNotificationItem item, long msgId, boolean allowNet, NotificationItemHandler.ShowListener listener) {
        this.context = context;
        this.item = item;
        this.msgId = msgId;
        this.allowNet = allowNet;
        this.listener = listener;
    }

    @Override
    protected final List<Bitmap> doInBackground(String... urls) {
        // One entry per URL in argument order, with null for skipped or failed downloads, so
        // positions always line up with the URLs.
        List<Bitmap> bitmaps = new ArrayList<>();
        for (String url : urls) {
            bitmaps.add(this.allowNet && !TextUtils.isEmpty(url) ? fetch(url) : null);
        }
        return bitmaps;
    }

    /**
     * Any failure (a bad URL, a connection error) is logged and gives null. decodeStream also
     * gives null for data it cannot decode.
     */
    private static Bitmap fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // try-with-resources closes the stream and the finally disconnects, even when decoding
            // throws.
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            LogUtil.error(NotificationImageTask.class.getSimpleName(), url, e);
            return null;
        }
    }

    @Override
    protected final void onPostExecute(List<Bitmap> bitmaps) {
        try {
            NotificationManager manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channel = H1e7ab8b2._se_v1("").intern();
            Notification.Builder builder;
            // From Android 8 on, a notification needs a channel. Creating one with an id that
            // already exists does not add a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(channel, this.context.getPackageName(), NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(this.context, channel);
            } else {
                builder = new Notification.Builder(this.context);
            }
            // An icon of 0 means the app has none, so the platform default is used because a
            // notification requires a small icon.
            int icon = this.context.getApplicationInfo().icon;
            builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                    .setContentTitle(this.item.getTitle())
                    .setContentText(this.item.getContent())
                    .setAutoCancel(true);
            // The size checks let fewer URLs work: with one URL only the large icon is set.
            Bitmap largeIcon = bitmaps.isEmpty() ? null : bitmaps.get(0);
            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon);
            }
            Bitmap picture = bitmaps.size() < 2 ? null : bitmaps.get(1);
            if (picture != null) {
                builder.setStyle(new Notification.BigPictureStyle().bigPicture(picture));
            }
            Intent click = new Intent(this.context, CommandReceiver.class);
            // Fills the click intent with this message's command, so CommandReceiver gets it back
            // when the user taps.
            new NotificationMessageCommand(this.context.getPackageName(), this.msgId, this.item).toIntent(click);
            // Each message gets its own PendingIntent by request code, and FLAG_UPDATE_CURRENT
            // refreshes the extras of one with the same code. The cast keeps the low 32 bits, so
            // ids 4294967297 and 1 both become 1.
            builder.setContentIntent(PendingIntent.getBroadcast(this.context, (int) this.msgId, click,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            // A later message with the same int id replaces this notification, and
            // NotifyAdapterUtil.repealNotifyById finds it by the same id.
            manager.notify((int) this.msgId, builder.build());
            this.listener.onShown();
        } catch (Exception e) {
            LogUtil.error(NotificationImageTask.class.getSimpleName(), String.valueOf(this.msgId), e);
            this.listener.onShowFailed();
        }
    }
}

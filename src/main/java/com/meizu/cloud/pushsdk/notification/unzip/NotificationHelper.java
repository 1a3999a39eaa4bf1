/*
 * Manipulates posted notifications: it writes Notification fields through reflection, cancels
 * notifications through the system NotificationManager, and looks up notification sounds by title.
 * Notification ids are tracked in memory per tag by addNotificationId and removeNotificationId.
 * The cancel methods read and prune that map, so an id can be cancelled by tag only after it was
 * added. removeNotificationById ties this in-memory tracking to the persisted event-to-id mapping
 * in PackageUsageRecorder. Reflection handles are resolved once when the class loads, and the
 * ringtone cache is filled on first lookup; both are static and shared.
 */
package com.meizu.cloud.pushsdk.notification.unzip;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.util.PackageUsageRecorder;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationHelper {
    /**
     * Serializes removeNotificationById, so the id lookup, the in-memory removal and the persisted
     * clear for one event run together.
     */
    private static final Object lock = new Object();
    /**
     * These stay null if the static block fails to resolve them; each setter checks for null and
     * then does nothing.
     */
    private static Field flagsField;
    private static Field extraObjectField;
    private static Field contentIntentField;

    /**
     * Maps a lower-cased notification sound title to its full content URI; it is null until
     * loadRingtoneUris gets a cursor.
     */
    private static Map<String, Uri> ringtoneUriCache;
    /**
     * Maps each tag to its notification ids, stored as decimal strings; the outer map is
     * concurrent, but each inner set is a plain HashSet.
     */
    private static final Map<String, Set<String>> notificationIdsByTag = new ConcurrentHashMap<>();

    // Resolves hidden notification fields by reflection
    static {
        try {
            // A failed lookup stops resolution at that step, so every field after it also stays
            // null.
            extraObjectField = Notification.class.getDeclaredField(StringDecryptor._se_v1("").intern());
            Class<?> extraNotificationClass = Class.forName(StringDecryptor._se_v1("").intern());
            flagsField = extraNotificationClass.getDeclaredField(StringDecryptor._se_v1("").intern());
            flagsField.setAccessible(true);

            contentIntentField = Notification.class.getDeclaredField(StringDecryptor._se_v1("").intern());
            contentIntentField.setAccessible(true);
        } catch (NoSuchFieldException ex) {
            DebugLogger.e(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + ex.getMessage());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the notification's content intent field directly; an access error is only logged.
     */
    public static void setContentIntent(Notification notification, PendingIntent contentIntent) {
        if (contentIntentField != null) {
            try {
                contentIntentField.set(notification, contentIntent);
            } catch (IllegalAccessException ex) {
                DebugLogger.e(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + ex.getMessage());
            }
        }
    }

    /**
     * Reads the object held in the reflected field of the notification, then writes 1 for true or
     * 0 for false into that object's reflected flags field.
     */
    public static void setNotificationFlag(Notification notification, boolean isClearablePendingIntent) {
        if (extraObjectField != null && flagsField != null) {
            try {
                Object extraWatchOrObj = extraObjectField.get(notification);
                flagsField.set(extraWatchOrObj, isClearablePendingIntent ? 1 : 0);
            } catch (IllegalAccessException ex) {
                DebugLogger.e(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + ex.getMessage());
            }
        }
    }

    public static void cancelAllNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(StringDecryptor._se_v1("").intern());
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }

    }

    /**
     * Cancels every id recorded for the tag, parsing each stored string back to an int, then
     * empties the set so that a repeat call cancels nothing. An empty or unknown tag does nothing.
     */
    public static void cancelNotificationsByTag(Context context, String tag) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(StringDecryptor._se_v1("").intern());
        if (notificationManager != null && !TextUtils.isEmpty(tag)) {
            Set<String> notificationIds = notificationIdsByTag.get(tag);
            if (notificationIds != null) {
                for (String id : notificationIds) {
                    DebugLogger.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + id + StringDecryptor._se_v1("").intern());
                    notificationManager.cancel(Integer.parseInt(id));
                }

                notificationIds.clear();
            }
        }

    }

    /**
     * The id is cancelled even when the tag has no recorded set; tracking is updated only if the
     * set exists.
     */
    public static void cancelNotification(Context context, String tag, int notificationId) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(StringDecryptor._se_v1("").intern());
        if (notificationManager != null) {
            DebugLogger.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + notificationId);
            notificationManager.cancel(notificationId);
            Set<String> notificationIds = notificationIdsByTag.get(tag);
            if (notificationIds != null) {
                notificationIds.remove(String.valueOf(notificationId));
            }
        }

    }

    /**
     * Drops the in-memory tracking of the id stored for eventId, using biz as the tag, and returns
     * whether the persisted mapping was cleared; it does not cancel the notification. An empty
     * eventId returns false without touching either store.
     */
    public static boolean removeNotificationById(Context context, String biz, String eventId) {
        synchronized(lock) {
            if (TextUtils.isEmpty(eventId)) {
                return false;
            }

            int notificationId = PackageUsageRecorder.getNotificationId(context, biz, eventId);
            DebugLogger.e(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + eventId + StringDecryptor._se_v1("").intern() + notificationId);
            removeNotificationId(context, biz, notificationId);
            return PackageUsageRecorder.clearNotificationId(context, biz, eventId);
        }
    }

    public static Uri getRingtoneUri(Context context, String ringtoneName) {
        if (context != null && !TextUtils.isEmpty(ringtoneName)) {
            // Type 2 is RingtoneManager.TYPE_NOTIFICATION; with no default notification sound set,
            // the method returns null before the cache is loaded.
            Uri defaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, 2);
            if (defaultRingtoneUri == null) {
                return null;
            } else {
                if (ringtoneUriCache == null) {
                    loadRingtoneUris(context);
                }

                // Lookup ignores case because both the keys and the query are lower-cased; an
                // empty or unloaded cache gives null.
                return ringtoneUriCache != null && ringtoneUriCache.size() != 0 ? ringtoneUriCache.get(ringtoneName.toLowerCase()) : null;
            }
        } else {
            return null;
        }
    }

    /**
     * Synchronized, with a second null check, so that concurrent first lookups build the cache
     * only once. A null cursor leaves the cache null so that a later call retries; an exception
     * during the scan keeps the entries read so far.
     */
    private static synchronized void loadRingtoneUris(Context context) {
        if (ringtoneUriCache == null) {
            Cursor cursor = null;

            try {
                RingtoneManager ringtoneManager = new RingtoneManager(context);
                ringtoneManager.setType(2);
                cursor = ringtoneManager.getCursor();
                if (cursor == null) {
                    return;
                }

                ringtoneUriCache = new HashMap<>(cursor.getCount());

                for(boolean next = cursor.moveToFirst(); next; next = cursor.moveToNext()) {
                    // Columns 0, 1 and 2 of the RingtoneManager cursor hold id, title and base
                    // URI. Example: title Chime with id 5 becomes key chime, mapped to the base
                    // URI with 5 appended. Titles that match after lower-casing overwrite each
                    // other, so the last one wins.
                    String title = cursor.getString(1);
                    Uri baseUri = Uri.parse(cursor.getString(2));
                    long id = cursor.getLong(0);
                    Uri fullUri = ContentUris.withAppendedId(baseUri, id);
                    if (!TextUtils.isEmpty(title) && fullUri != null) {
                        ringtoneUriCache.put(title.toLowerCase(), fullUri);
                    }
                }
            } catch (Exception ex) {
                DebugLogger.e(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + ex.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }

        }
    }

    /**
     * A new tag gets its set on first use; adding an id already present leaves the set unchanged.
     */
    public static void addNotificationId(Context context, String tag, int notificationId) {
        Set<String> notificationIds = notificationIdsByTag.get(tag);
        DebugLogger.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + notificationId);
        if (notificationIds == null) {
            notificationIds = new HashSet<>();
            notificationIds.add(String.valueOf(notificationId));
            notificationIdsByTag.put(tag, notificationIds);
        } else {
            notificationIds.add(String.valueOf(notificationId));
        }

    }

    /**
     * Removes the id only when the tag's set exists; unknown tags and ids are ignored.
     */
    public static void removeNotificationId(Context context, String tag, int notificationId) {
        Set<String> notificationIds = notificationIdsByTag.get(tag);
        if (notificationIds != null) {
            notificationIds.remove(String.valueOf(notificationId));
            DebugLogger.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + notificationId);
        }

    }
}

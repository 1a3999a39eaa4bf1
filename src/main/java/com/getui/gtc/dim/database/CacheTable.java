/*
 * Caches arbitrary objects under string keys in one table row each. put packs the value, encrypts
 * it with SecureCryptTools and Base64-encodes it. It then replaces the row with the key, the
 * current time and the encoded text. When that text exceeds a size limit, it is written to a
 * cache-directory file named from a digest of the key, and a marker string is stored in the row.
 * get reverses these steps and returns a CacheEntry with the stored time, or null.
 */
package com.getui.gtc.dim.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.crypt.SecureCryptTools;
import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.dim.config.CacheEntry;
import com.getui.gtc.dim.device2.DeviceInfo;
import com.getui.gtc.dim.device.DeviceLog;

import java.io.File;

public class CacheTable extends AbstractTable {

    public final boolean put(String key, Object value) {
        try {
            byte[] bytes = DeviceInfo.pack(value);
            String b64 = Base64.encodeToString(SecureCryptTools.getInstance().encrypt(bytes), Base64.DEFAULT);
            // Bytes are taken before b64 may be replaced by the marker, so the file receives the
            // full encoded text.
            byte[] b64bytes = b64.getBytes();
            // The limit applies to the character count of the Base64 text. Base64.DEFAULT inserts
            // line breaks, and these count toward the limit.
            if (b64.length() > 2087152L) {
                // 需要存文件
                File file = new File(GtcProvider.context().getCacheDir(), CryptTools.digestToHexString(H1e7ab8b2._se_v1("").intern(), (key + H1e7ab8b2._se_v1("").intern()).getBytes()));
                // The file name is the hex digest of the key plus a fixed suffix, so get derives
                // the same file for the same key.
                DeviceInfo.writeBytesToFile(b64bytes, file);
                // The marker replaces the payload in the row, telling get to read the file
                // instead.
                b64 = H1e7ab8b2._se_v1("").intern();
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put(H1e7ab8b2._se_v1("").intern(), key);
            contentValues.put(H1e7ab8b2._se_v1("").intern(), System.currentTimeMillis());
            contentValues.put(H1e7ab8b2._se_v1("").intern(), b64);
            // replace overwrites any existing row for the key. The code treats a result of -1 as
            // failure.
            long id = replace(null, contentValues);
            return id != -1;
        } catch (Throwable throwable) {
            // Any Throwable, errors included, is logged and reported as false rather than
            // propagated.
            DeviceLog.warn(throwable);
            return false;
        }
    }

    @Override
    public String createSql() {
        return H1e7ab8b2._se_v1("").intern();
    }

    @Override
    public String getTableName() {
        return H1e7ab8b2._se_v1("").intern();
    }

    public final CacheEntry get(String key) {
        Cursor cursor = null;
        final String VALUE = H1e7ab8b2._se_v1("").intern();
        final String TS = H1e7ab8b2._se_v1("").intern();
        CacheEntry entry = null;
        try {
            // The key is passed as a selection argument; String.valueOf turns a null key into the
            // text "null".
            cursor = getReadableDatabase().query(H1e7ab8b2._se_v1("").intern(), new String[]{TS, VALUE}, H1e7ab8b2._se_v1("").intern(), new String[]{String.valueOf(key)}, null, null, null);
            // Only the first matching row is read.
            if (cursor != null && cursor.moveToNext()) {
                String b64 = cursor.getString(cursor.getColumnIndex(VALUE));
                long ts = cursor.getLong(cursor.getColumnIndex(TS));
                // Closed once the columns are read; the finally block closes it again, which
                // covers failures before this point.
                cursor.close();
                // The marker string means the payload was too large for the row and lives in the
                // cache file.
                if (!TextUtils.isEmpty(b64) && b64.equals(H1e7ab8b2._se_v1("").intern())) {
                    // b64 有值且为特殊字符串，表示从文件中查询
                    File file = new File(GtcProvider.context().getCacheDir(), CryptTools.digestToHexString(H1e7ab8b2._se_v1("").intern(), (key + H1e7ab8b2._se_v1("").intern()).getBytes()));
                    if (file.exists()) {
                        b64 = new String(DeviceInfo.readFileBytes(file));
                    }
                }
                // Undoes put in reverse order: Base64 decode, then decrypt, then unpack.
                byte[] bytes = Base64.decode(b64, Base64.DEFAULT);
                byte[] decryptBytes = SecureCryptTools.getInstance().decrypt(bytes);
                Object desObj = DeviceInfo.unpack(decryptBytes);
                // The timestamp is the time put wrote the row, so callers can judge how old the
                // value is.
                entry = new CacheEntry(desObj, ts);
            }
        } catch (Throwable throwable) {
            // Any failure is logged and leaves entry null, the same result as a missing key.
            DeviceLog.warn(throwable);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entry;
    }
}

/*
 * Reads an encrypted value from a local SQLite database and returns it decrypted as a string. It
 * returns null when the database file is missing, no row matches, the blob is null or any step
 * throws. readFromDb creates the shared static DbHelper on first use and queries through it.
 */
package com.getui.gtc.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.util.crypto.CipherUtil;
import com.getui.gtc.util.crypto.ByteCodec;
import com.getui.gtc.util.log.LogHelper;

/**
 * 数据库缓存
 */
public final class DbCache {

	private static DbHelper dbHelper;

	/**
	 * Opens the database at schema version 5. Both lifecycle callbacks are empty, so nothing is
	 * created or migrated here, and reads rely on a database file already on disk.
	 */
	public static final class DbHelper extends SQLiteOpenHelper {

		public DbHelper(Context context) {
			super(context, StringDecoder._se_v1("").intern(), null, 5);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int i, int j) {
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}
	}

	public static String readFromDb(final Context context) {
		String appId = "";
		// Checking for the file first keeps getReadableDatabase from creating a new, empty
		// database when none exists.
		if (context.getDatabasePath(StringDecoder._se_v1("").intern()).exists()) {
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				if (dbHelper == null) {
					dbHelper = new DbHelper(context);
				}
				db = dbHelper.getReadableDatabase();
				c = db.query(StringDecoder._se_v1("").intern(),
						new String[]{StringDecoder._se_v1("").intern()},
						StringDecoder._se_v1("").intern(),
						new String[]{StringDecoder._se_v1("").intern()},
						null, null, null);
				if (c != null) {
					// Only the first column of the first row is read. The decryption key is
					// derived from the package name.
					if (c.moveToNext()) {
						byte[] ciphertext = c.getBlob(0);
						if (ciphertext != null) {
							appId = new String(CipherUtil.decrypt(ciphertext, ByteCodec.deriveKey(context.getPackageName())));
							// Returning here still runs the finally block, so the cursor and
							// database are closed before the caller gets the value.
							return appId;
						}
					}
				}
			} catch (Exception e) {
				LogHelper.logError(e);
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}

		}
		return null;
	}
}

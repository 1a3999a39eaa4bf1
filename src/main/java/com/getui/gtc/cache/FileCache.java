/*
 * Reads a cache file kept under the external storage path and named after the app's package, and
 * returns its contents decoded by ByteCodec. It returns null if the file is missing or reading
 * fails. readCache calls getCacheFilePath twice, once to check that the file exists and once to
 * open it.
 */
package com.getui.gtc.cache;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.util.crypto.ByteCodec;
import com.getui.gtc.util.log.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * 文件缓存
 */
public final class FileCache {

	/**
	 * 从文件缓存读取内容并解码
	 */
	public static String readCache(final Context context) {
		String result = null;
		// Besides building the path, getCacheFilePath creates the cache directory if it is absent.
		// The context must be non-null, because a null path makes new File throw outside the try
		// block.
		if (new File(getCacheFilePath(context)).exists()) {
			FileInputStream is = null;
			ByteArrayOutputStream baos = null;
			try {
				is = new FileInputStream(getCacheFilePath(context));
				baos = new ByteArrayOutputStream();
				int byteCount;
				// Copies the whole file in 1024-byte chunks until read returns -1 at end of file.
				byte[] buf = new byte[1024];
				while ((byteCount = is.read(buf)) != -1) {
					baos.write(buf, 0, byteCount);
				}
				byte[] data = baos.toByteArray();
				// Any decode or charset failure is logged and leaves result null.
				result = new String(ByteCodec.decode(data), StringDecoder._se_v1("").intern());
			} catch (Exception e) {
				LogHelper.logException(e);
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
						LogHelper.logException(e);
					}
				}
				if (baos != null) {
					try {
						baos.close();
					} catch (Exception e) {
						LogHelper.logException(e);
					}
				}
			}
		}
		return result;
	}

	/**
	 * 返回缓存文件路径，缓存目录不存在时先创建
	 */
	private static String getCacheFilePath(final Context context) {
		// Stays null when context is null.
		String path = null;
		if (context != null) {
			File cache = new File(GtcProvider.getSdcardPath() + StringDecoder._se_v1("").intern());
			if (!cache.exists()) {
				cache.mkdirs();
			}
			path = cache.getAbsolutePath() + File.separator + context.getPackageName()
					+ StringDecoder._se_v1("").intern();
		}
		return path;
	}

}

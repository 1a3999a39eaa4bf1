/*
 * Defines an abstract DelayedTask that carries a URL, a ChainLink callback and a result slot. The
 * public constructors pass the timeout to DelayedTask and rebuild the URL from ByteUtils.splitUrl
 * fields, using the same rules as ByteUtils.joinUrl. They then store the callback. release
 * detaches the callback before handing over to the base class, and copyFrom copies url and
 * callback2 after the base state.
 */
package com.igexin.base64;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.igexin.scheduler.DelayedTask;

public abstract class UrlRequest extends DelayedTask {

	public static final int ERR_FLAG = 0xFFFFF800;

	public String url;

	/**
	 * copyFrom makes the copy share this same instance with its source.
	 */
	public ChainLink callback2;

	/**
	 * Not assigned in this class, and copyFrom does not carry it over.
	 */
	public Object result2;

	private UrlRequest(int timeOut, ChainLink callback) {
		this(timeOut, null, callback);
	}

	// 规范化 url 后保存，uri 语法不合法时 splitUrl 抛出 IllegalArgumentException
	public UrlRequest(int timeOut, String uriStr, ChainLink callback) {
		super(timeOut);

		// A null uriStr leaves url null instead of throwing.
		if (uriStr != null) {
			String realUrl = uriStr;
			// Empty fields are skipped, and a non-empty path dir gets a trailing '/' unless it
			// equals the looked-up default, matching ByteUtils.joinUrl.
			String[] split = ByteUtils.splitUrl(realUrl);
			StringBuilder sb = new StringBuilder();
			if ("".equals(split[ByteUtils.INDEX_SCHEME])) {
			} else {
				sb.append(split[ByteUtils.INDEX_SCHEME]).append(H1e7ab8b2._se_v1("").intern());
			}
			if ("".equals(split[ByteUtils.INDEX_HOST])) {
			} else {
				sb.append(split[ByteUtils.INDEX_HOST]);
			}
			if ("".equals(split[ByteUtils.INDEX_PORT])) {
			} else {
				sb.append(':').append(split[ByteUtils.INDEX_PORT]);
			}
			if ("".equals(split[ByteUtils.INDEX_PATH_DIR])) {
			} else {
				sb.append(split[ByteUtils.INDEX_PATH_DIR]);
				if (!split[ByteUtils.INDEX_PATH_DIR].equals(H1e7ab8b2._se_v1("").intern())) {
					sb.append('/');
				}
			}
			if ("".equals(split[ByteUtils.INDEX_FILE])) {
			} else {
				sb.append(split[ByteUtils.INDEX_FILE]);
			}
			if ("".equals(split[ByteUtils.INDEX_QUERY])) {
			} else {
				sb.append('?').append(split[ByteUtils.INDEX_QUERY]);
			}
			this.url = sb.toString();
		}

		this.callback2 = callback;
		return;

	}

	// 这个构造函数只负责初始化基类、url、callback2
	public UrlRequest(String uriStr, ChainLink callback) {
		// Passes a timeout of 0 to DelayedTask.
		this(0, uriStr, callback);
	}

	/**
	 * Performs the same rebuild as the public constructor, but returns the string instead of
	 * storing it.
	 */
	private static String normalizeUrl(String uriStr) {
		String[] split = ByteUtils.splitUrl(uriStr);
		StringBuilder sb = new StringBuilder();
		if ("".equals(split[ByteUtils.INDEX_SCHEME])) {
		} else {
			sb.append(split[ByteUtils.INDEX_SCHEME]).append(H1e7ab8b2._se_v1("").intern());
		}
		if ("".equals(split[ByteUtils.INDEX_HOST])) {
		} else {
			sb.append(split[ByteUtils.INDEX_HOST]);
		}
		if ("".equals(split[ByteUtils.INDEX_PORT])) {
		} else {
			sb.append(':').append(split[ByteUtils.INDEX_PORT]);
		}
		if ("".equals(split[ByteUtils.INDEX_PATH_DIR])) {
		} else {
			sb.append(split[ByteUtils.INDEX_PATH_DIR]);
			if (!split[ByteUtils.INDEX_PATH_DIR].equals(H1e7ab8b2._se_v1("").intern())) {
				sb.append('/');
			}
		}
		if ("".equals(split[ByteUtils.INDEX_FILE])) {
		} else {
			sb.append(split[ByteUtils.INDEX_FILE]);
		}
		if ("".equals(split[ByteUtils.INDEX_QUERY])) {
		} else {
			sb.append('?').append(split[ByteUtils.INDEX_QUERY]);
		}
		return sb.toString();
	}

	/**
	 * The base state is copied first, then this class's url and callback2 on top; result2 is left
	 * as it was.
	 */
	private void copyFrom(UrlRequest src) {
		super.copyFrom(src);
		this.url = src.url;
		this.callback2 = src.callback2;
		return;
	}

	@Override
	public void release() {
		// A null callback is skipped; detaching happens before the base class releases its own
		// state.
		if (callback2 != null) {
			callback2.detach();
		}
		super.release();
		return;
	}

}

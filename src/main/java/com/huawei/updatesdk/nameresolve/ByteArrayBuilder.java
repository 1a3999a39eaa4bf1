/*
 * Collects bytes into a growable array and decodes them into a String, with a static hex formatter
 * that works on any byte array and does not touch the instance buffer.
 */
package com.huawei.updatesdk.nameresolve;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.io.UnsupportedEncodingException;

public class ByteArrayBuilder {
	
	/**
	 * Only sets the starting capacity; once the buffer grows, buffer.length is what counts and
	 * this value is no longer kept in step.
	 */
	private int bufferSize = 1024;
	/**
	 * Number of valid bytes at the front of buffer; anything past it is spare capacity.
	 */
	private int count = 0;
	private byte[] buffer = new byte[bufferSize];
	
	/**
	 * 转换为16进制字符串
	 * 
	 * @param data 字节数组
	 * @return 16进制字符串
	 */
	public static String toHex(byte[] data) {
        char[] DIGITS_UPPER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] out = new char[data.length * 2];
        int i = 0;
        for (byte b : data) {
			// Each byte yields two uppercase digits, high nibble first; the mask is needed because
			// a negative byte is sign-extended, e.g. -1 gives 0xFFFFFFFF >>> 4 & 0xF = 15, so
			// "FF".
			out[i++] = DIGITS_UPPER[(b >>> 4) & 0xF];
			out[i++] = DIGITS_UPPER[b & 0xF];
		}
        return String.valueOf(out);
    }

	public String asString() {
		if (count <= 0) {
			// An empty builder gives null rather than an empty string.
			return null;
		}
		String result = null;
		try {
			// Decodes only the first count bytes, using the charset named by a constant; if that
			// charset is unsupported, result stays null.
			result = new String(buffer, 0, count, H1e7ab8b2._se_v1("").intern());
		} catch (UnsupportedEncodingException ex) {
		}
		return result;
	}
	
	public void append(byte[] data, int len) {
		// 没啥可追加的
		if (len <= 0) {
			return;
		}
		// 剩余Buffer足够装下新数据事，采用数组复制
		if (buffer.length - count >= len) {
			// Copies the first len bytes of data, so data must hold at least that many or
			// arraycopy throws.
			System.arraycopy(data, 0, buffer, count, len);
		} else { // 否则采用扩容方式，即新申请一个buffer，再复制过来
			// New capacity is twice the old capacity plus len, e.g. a full 1024-byte buffer
			// appending 100 grows to 2248.
			byte newBuf[] = new byte[((buffer.length + len) << 1)];
			System.arraycopy(buffer, 0, newBuf, 0, count);
			System.arraycopy(data, 0, newBuf, count, len);
			buffer = newBuf;
		}
		count = count + len;
	}
}

/*
 * Provides static byte helpers: big-endian fixed-width writers and readers over byte arrays, a
 * variable-length integer encoder, stream copying through Base64OutputStream and
 * Base64InputStream, GZIP compression to and from byte arrays, and a splitter that breaks a URL
 * string into six fields that joinUrl puts back together. The writers return the number of bytes
 * written, so callers can advance an offset by chaining calls. The stream helpers share copyStream
 * for the transfer and closeQuietly for cleanup. The GZIP helpers report failure by returning null
 * rather than throwing.
 */
package com.igexin.base64;

import android.database.Cursor;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class ByteUtils {

	public static final String BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	public static final char BASE64_PAD = '=';


	// 始终返回一个长度为 0 的数组，size 未被使用
	public static byte[] emptyBytes(int size) {
		return new byte[]{};
	}

	// 写函数统一写到 byte[] 的顺序是一样的：网络序（大端规则：MSB first)
	public static int writeInt(int n, byte[] buf, int startIndex) {
		// Writes four bytes starting at startIndex and returns 4; for example n = 300 fills buf
		// with 00 00 01 2C. Without four bytes of room, ArrayIndexOutOfBoundsException is thrown
		// after the earlier bytes are already written.
		int i = startIndex;

		buf[i++] = (byte) ((n >> 24) & 0xff);
		buf[i++] = (byte) ((n >> 16) & 0xff);
		buf[i++] = (byte) ((n >> 8) & 0xff);
		buf[i++] = (byte) ((n >> 0) & 0xff);

		return i - startIndex;
	}

	/**
	 * Only the low 16 bits of n are stored, high byte first, and 2 is returned; n = 65534 and n =
	 * -2 both give FF FE.
	 */
	public static int writeShort(int n, byte[] buf, int startIndex) {
		int i = startIndex;
		buf[i++] = (byte) ((n >> 8) & 0xff);
		buf[i++] = (byte) ((n >> 0) & 0xff);

		return i - startIndex;
	}

	/**
	 * Keeps only the low 8 bits of n and returns 1, so it chains like the other writers.
	 */
	private static int writeByte(int n, byte[] buf, int startIndex) {
		buf[startIndex] = (byte) n;

		return 1;
	}

	/**
	 * Writes eight bytes, most significant first, and returns 8; readLong reverses this exactly.
	 */
	public static int writeLong(long n, byte[] buf, int startIndex) {
		int i = startIndex;
		buf[i++] = (byte) ((n >> 56) & 0xff);
		buf[i++] = (byte) ((n >> 48) & 0xff);
		buf[i++] = (byte) ((n >> 40) & 0xff);
		buf[i++] = (byte) ((n >> 32) & 0xff);
		buf[i++] = (byte) ((n >> 24) & 0xff);
		buf[i++] = (byte) ((n >> 16) & 0xff);
		buf[i++] = (byte) ((n >> 8) & 0xff);
		buf[i++] = (byte) ((n >> 0) & 0xff);

		return i - startIndex;
	}

	/**
	 * Returns bytesCount so a copy can be chained with the write helpers to advance an offset;
	 * System.arraycopy does the bounds checks.
	 */
	public static int copyBytes(byte[] sb, int sIndex, byte[] db, int dIndex,
			int bytesCount) {

		System.arraycopy(sb, sIndex, db, dIndex, bytesCount);

		return bytesCount;
	}

	// 以下函数为 read 系列函数，顺序为网络序（大端规则：MSB first)
	public static int readInt(byte[] buf, int startIndex) {
		// Masking each byte with 0xff stops sign extension, so bytes 00 00 01 2C give 300 and FF
		// FF FF FE give -2.
		int i = startIndex;
		int v = 0;

		v |= (buf[i++] & 0xff) << 24;
		v |= (buf[i++] & 0xff) << 16;
		v |= (buf[i++] & 0xff) << 8;
		v |= (buf[i++] & 0xff) << 0;

		return v;
	}

	/**
	 * The result is signed: bytes FF FE give -2, whereas readUnsignedShort gives 65534 for the
	 * same input.
	 */
	public static short readShort(byte[] buf, int startIndex) {
		int i = startIndex;
		short v;

		int v1 = buf[i++] & 0xff;
		v = (short) (v1 << 8);
		v |= (short) (buf[i++] & 0xff);

		return v;
	}

	/**
	 * Both bytes are masked, so the result stays in 0..65535.
	 */
	public static int readUnsignedShort(byte[] buf, int startIndex) {
		int i = startIndex;
		int v = 0;

		v = buf[i++] & 0xff;
		v <<= 8;
		v |= buf[i++] & 0xff;

		return v;
	}

	private static int readUnsignedByte(byte[] buf, int startIndex) {
		int i = startIndex;
		int v;

		v = buf[i++] & 0xff;

		return v;
	}

	/**
	 * The cast to long before each shift is needed, because an int shift distance is taken mod 32
	 * and a shift by 56 would act as a shift by 24.
	 */
	public static long readLong(byte[] buf, final int startIndex) {

		int i = startIndex;
		long v = 0;

		v |= (long) (buf[i++] & 0xff) << 56;
		v |= (long) (buf[i++] & 0xff) << 48;
		v |= (long) (buf[i++] & 0xff) << 40;
		v |= (long) (buf[i++] & 0xff) << 32;
		v |= (long) (buf[i++] & 0xff) << 24;
		v |= (long) (buf[i++] & 0xff) << 16;
		v |= (long) (buf[i++] & 0xff) << 8;
		v |= (long) (buf[i++] & 0xff) << 0;

		return v;
	}

	// 变长整数编码：每字节存 7 位，除最后一个字节外最高位置 1
	public static byte[] encodeVarInt(int value) {
		// Groups of 7 bits are taken from the low end and packed into an int, which is shifted
		// right by 8 whenever another group follows. The highest group therefore comes out first,
		// and every byte but the last carries 0x80. Example 300: the first pass stores 0x2C, and
		// since 2 remains, result becomes 0x802C0000. The second pass ORs in 0x02, giving
		// 0x822C0000, so the bytes are 82 2C. Zero yields the single byte 00.
		int result = 0, shift, valueRemaining = value;
		int numBytes = 0;

		do {
			numBytes += 1;
			shift = 24;
			result |= (valueRemaining & 0x7f) << shift;
			valueRemaining >>>= 7;

			if (valueRemaining > 0) {
				result = (result >>> 8) | 0x80000000;
			}
		} while (valueRemaining > 0);

		// shift still holds 24 from the loop, so bytes are taken from the top of result downward.
		byte[] bytes = new byte[numBytes];
		for (int i = 0; i < numBytes; i++) {
			bytes[i] = (byte) (result >>> shift);
			shift -= 8;
		}

		return bytes;
	}

	/**
	 * Runs the whole buffer through Base64OutputStream with flag 0. copyStream only writes, so
	 * flushBlock is called after it and before toByteArray reads the result. Any failure is
	 * rethrown as RuntimeException with the cause attached.
	 */
	public static byte[] filterBytes(byte[] buffer) {

		InputStream input = null;
		ByteArrayOutputStream output = null;
		input = new ByteArrayInputStream(buffer);
		output = new ByteArrayOutputStream();
		try {
			Base64OutputStream b64 = new Base64OutputStream(
					output, 0);
			copyStream(input, b64);
			b64.flushBlock();

		} catch (Throwable e) {
			throw new RuntimeException(
					H1e7ab8b2._se_v1("").intern(),
					e);
		} finally {
			closeQuietly(input);
			closeQuietly(output);
		}
		return output.toByteArray();
	}

	/**
	 * Works like filterBytes with Base64InputStream on the read side; copyStream drains the
	 * decoder until it returns -1, so no flush step is needed.
	 */
	private static byte[] decodeBytes(byte[] buffer) {

		InputStream input = null;
		ByteArrayOutputStream output = null;
		input = new ByteArrayInputStream(buffer);
		output = new ByteArrayOutputStream();
		try {
			Base64InputStream b64 = new Base64InputStream(input);
			copyStream(b64, output);

		} catch (Throwable e) {
			throw new RuntimeException(
					H1e7ab8b2._se_v1("").intern(),
					e);
		} finally {
			closeQuietly(input);
			closeQuietly(output);
		}
		return output.toByteArray();
	}

	/**
	 * Swallows every Throwable from close, unlike closeQuietly, which only swallows IOException.
	 */
	private static void closeCursor(Cursor c) {
		try {
			if (c != null)
				c.close();
		} catch (Throwable e) {
		}
	}

	/**
	 * A null resource is ignored and only IOException is swallowed; unchecked exceptions from
	 * close still propagate.
	 */
	public static void closeQuietly(Closeable resource) {
		try {
			if (resource != null) {
				resource.close();
			}
		} catch (IOException localIOException) {
		}
	}

	private static void copyDecodedStream(InputStream input, OutputStream output)
			throws IOException {
		InputStream is = new Base64InputStream(input);
		copyStream(is, output);
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; neither stream is closed or flushed here,
	 * which is left to the caller.
	 */
	private static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024];
		int byteCount = -1;
		while ((byteCount = input.read(buffer)) != -1) {
			output.write(buffer, 0, byteCount);
		}

	}

	/**
	 * Like filterBytes, but writes into a stream the caller owns, with a flag the caller picks,
	 * and leaves that stream open.
	 */
	private static void copyStreamAndFinish(InputStream input,
			OutputStream output, int flag) throws IOException {
		Base64OutputStream b64os = new Base64OutputStream(output, flag);
		copyStream(input, b64os);
		b64os.flushBlock();
	}

	private static final String EMPTY = "";
	public static final int INDEX_QUERY = 5;
	public static final int INDEX_FILE = 4;
	public static final int INDEX_PATH_DIR = 3;
	public static final int INDEX_PORT = 2;
	public static final int INDEX_HOST = 1;
	public static final int INDEX_SCHEME = 0;

	/**
	 * Returns scheme, host, port, path dir, file and query at the INDEX_* positions; any field not
	 * found stays an empty string. Example of the part after the scheme: "//h:80/a/b.txt?q=1"
	 * gives host "h", port "80", path dir "/a", file "b.txt" and query "q=1".
	 */
	public static String[] splitUrl(String uriStr) {
		// 保留原大小写：路径、文件名和 query 区分大小写
		StringBuilder uri = new StringBuilder(uriStr);
		// 分别为：scheme, host, port, path_dir, file, query
		String[] fields = new String[] { EMPTY, EMPTY, EMPTY, EMPTY, EMPTY,
				EMPTY };

		// 去掉 scheme 部分
		int index = uriStr.indexOf(H1e7ab8b2._se_v1("").intern());
		// The scheme delimiter is removed as one character (index + 1); a delimiter at position 0
		// means an empty scheme, which is rejected.
		if (index > 0) {
			fields[INDEX_SCHEME] = uriStr.substring(0, index);
			uri.delete(0, index + 1);
		} else if (index == 0) {
			throw new IllegalArgumentException(H1e7ab8b2._se_v1("").intern());
		}

		// 域名端口
		if (uri.length() >= 2 && uri.charAt(0) == '/' && uri.charAt(1) == '/') {
			uri.delete(0, 2);
			index = uri.toString().indexOf('/');
			if (index < 0) {
				index = uri.length();
			}

			// An authority that starts straight with '/', as in "///x", leaves host and port empty
			// and keeps "/x" for the path.
			if (index != 0) {
				String hostAndPortStr = uri.substring(0, index);
				int portIndex = hostAndPortStr.lastIndexOf(':');

				if (portIndex >= 0) {
					// portIndex comes from hostAndPortStr, which is a prefix of uri, so the same
					// offsets are valid on uri.
					fields[INDEX_PORT] = uri.toString().substring(portIndex + 1, index);
				} else {
					portIndex = index;
				}
				fields[INDEX_HOST] = uri.toString().substring(0, portIndex);
				uri.delete(0, index);
			}
		}

		// 文件路径和 query 部分
		String oHostUri = uri.toString();
		if (oHostUri.length() > 0) {
			int lastSlash = oHostUri.lastIndexOf('/');

			// A slash only at position 0, as in "/x", makes the whole remainder the path dir and
			// returns early with no file or query; a '?' after it is rejected.
			if (lastSlash > 0) {
				fields[INDEX_PATH_DIR] = oHostUri.substring(0, lastSlash);
			} else if (lastSlash == 0) {

				if (oHostUri.indexOf('?') > 0) {
					throw new IllegalArgumentException(H1e7ab8b2._se_v1("").intern());
				} else {

					fields[INDEX_PATH_DIR] = oHostUri;
				}

				return fields;
			}
			// A trailing slash leaves file and query empty; with no slash at all (lastSlash = -1),
			// the whole remainder is parsed as file plus optional query.
			if (lastSlash < oHostUri.length() - 1) {
				String oFileUri = oHostUri.substring(lastSlash + 1);

				int queryIndex = oFileUri.indexOf('?');
				if (queryIndex >= 0) {
					fields[INDEX_FILE] = oFileUri.substring(0, queryIndex);
					fields[INDEX_QUERY] = oFileUri.substring(queryIndex + 1);
				} else {
					fields[INDEX_FILE] = oFileUri;
				}
			}

		} else {

			// An empty remainder, as after "//h", gets this looked-up default as path dir; joinUrl
			// compares against the same lookup so it adds no '/'.
			fields[INDEX_PATH_DIR] = H1e7ab8b2._se_v1("").intern();

		}

		return fields;
	}

	/**
	 * Reverses splitUrl by appending only the non-empty fields with their separators: ':' before
	 * the port, '?' before the query and '/' after the path dir.
	 */
	private static String joinUrl(String[] fields) {
		StringBuilder sb = new StringBuilder();
		if ("".equals(fields[ByteUtils.INDEX_SCHEME])) {
		} else {
			sb.append(fields[ByteUtils.INDEX_SCHEME]).append(H1e7ab8b2._se_v1("").intern());
		}
		if ("".equals(fields[ByteUtils.INDEX_HOST])) {
		} else {
			sb.append(fields[ByteUtils.INDEX_HOST]);
		}
		if ("".equals(fields[ByteUtils.INDEX_PORT])) {
		} else {
			sb.append(':').append(fields[ByteUtils.INDEX_PORT]);
		}
		if ("".equals(fields[ByteUtils.INDEX_PATH_DIR])) {
		} else {
			sb.append(fields[ByteUtils.INDEX_PATH_DIR]);
			if (!fields[ByteUtils.INDEX_PATH_DIR].equals(H1e7ab8b2._se_v1("").intern())) {
				sb.append('/');
			}
		}
		if ("".equals(fields[ByteUtils.INDEX_FILE])) {
		} else {
			sb.append(fields[ByteUtils.INDEX_FILE]);
		}
		if ("".equals(fields[ByteUtils.INDEX_QUERY])) {
		} else {
			sb.append('?').append(fields[ByteUtils.INDEX_QUERY]);
		}
		return sb.toString();
	}

	/**
	 * Returns null if any argument is null. Each match is cut off the front of content, so
	 * previousIndex stays 0 and the text before the next match is copied. Example: old "ab", repl
	 * "X", content "cabdab" gives "cXdX".
	 */
	private static String replaceAllOccurrences(String old, String repl,
			String content) {
		int index = -1, previousIndex = 0;
		if (content == null || old == null || repl == null) {
			return null;
		}
		if (!content.contains(old)) {
			return content;
		}
		StringBuilder sb = new StringBuilder();
		while ((index = content.indexOf(old)) != -1) {
			sb.append(content.substring(previousIndex, index)).append(repl);
			content = content.substring(index + old.length());
		}
		sb.append(content);
		content = sb.toString();
		return content;
	}

	public static final int BUFFER_SIZE = 512;
	public static final int MODE_ENCODE = 1;

	private static int[] decodeTable = null;
	public static final int MODE_DECODE = 2;

	/**
	 * Reads one byte at a time into memory. Any failure, such as input that is not GZIP, makes it
	 * return null, and all three streams are closed in finally.
	 */
	public static byte[] gzipDecompress(byte[] data) {
		byte[] result = null;

		InputStream input = null;
		ByteArrayOutputStream output = null;
		input = new ByteArrayInputStream(data);
		GZIPInputStream gzin = null;

		try {
			gzin = new GZIPInputStream(input);

			output = new ByteArrayOutputStream();
			int i;
			while ((i = gzin.read()) != -1) {
				output.write(i);
			}
			result = output.toByteArray();
		} catch (Throwable e) {

		} finally {
			closeQuietly(output);
			closeQuietly(gzin);
			closeQuietly(input);
		}

		return result;
	}

	/**
	 * Null input or any failure returns null.
	 */
	public static byte[] gzipCompress(byte[] data) {
		byte[] result = null;
		if (data != null) {
			GZIPOutputStream gzout = null;
			ByteArrayOutputStream output = null;
			try {
				output = new ByteArrayOutputStream();
				gzout = new GZIPOutputStream(output);

				gzout.write(data);
				// finish() must come before toByteArray so that the compressed data and the GZIP
				// trailer are already in output.
				gzout.finish();
				result = output.toByteArray();
			} catch (Throwable e) {

			} finally {

				closeQuietly(gzout);
				closeQuietly(output);
			}
		}
		return result;
	}

}

/*
 * Extracts each file entry of a zip archive into a destination directory and refuses any entry
 * whose canonical path falls outside it. When the first entry names a leading folder that differs
 * from the destination, that folder's contents are then copied up into the destination and the
 * folder is deleted. The archive itself is deleted at the end. The public unzip runs unzipEntries,
 * which uses copyStream for each entry and deleteZipFile last. Errors are logged rather than
 * thrown, so a failure shows only as a low or zero byte count.
 */
package com.meizu.cloud.pushsdk.notification.unzip;

import android.os.SystemClock;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipExtractor {

	private final File zipFile;
	private final File destDir;
	/**
	 * Absolute form of destDir, compared as a string against the derived folder path once all
	 * entries are written.
	 */
	private final String destDirPath;

	public ZipExtractor(String zipfileDir, String destDir) {
		this.zipFile = new File(zipfileDir);
		this.destDir = new File(destDir);
		this.destDirPath = this.destDir.getAbsolutePath();
		DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + zipFile.toString());
		DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + this.destDir.toString());
	}
	
	/**
	 * Copies through 8192-byte buffers and returns the bytes written. On an IOException it logs
	 * and returns the count reached so far. Both wrappers are closed in every case, which also
	 * closes source and target.
	 */
	private int copyStream(InputStream source, OutputStream target) {
		int total = 0;
		byte[] buffer = new byte[8192];
		BufferedInputStream bis = new BufferedInputStream(source, 8192);
		BufferedOutputStream bos = new BufferedOutputStream(target, 8192);
		try {
			int count;
			while ((count = bis.read(buffer, 0, 8192)) != -1) {
				bos.write(buffer, 0, count);
				total += count;
			}
			bos.flush();
		} catch (IOException e) {
			DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + e.toString());
		} finally {
			try {
				bos.close();
			} catch (IOException e) {
				DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + e.toString());
			}
			try {
				bis.close();
			} catch (IOException e) {
				DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + e.toString());
			}
		}
		return total;
	}

	/**
	 * The result of the delete is only logged, never reported to the caller.
	 */
	private void deleteZipFile() {
		if (zipFile != null && zipFile.exists()) {
			boolean succ = zipFile.delete();
			if (succ) {
				DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + zipFile.toString() + H1e7ab8b2._se_v1("").intern());
			} else {
				DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + zipFile.toString() + H1e7ab8b2._se_v1("").intern());
			}
		}
	}

	/**
	 * Returns the total bytes written across all entries. Any exception stops extraction at that
	 * entry, and the count reached so far is returned.
	 */
	private long unzipEntries() {
		long bytesCopied = 0;
		ZipFile zip = null;
		String targetDirPath = null;
		boolean needsRenaming = false;
		// This is the calling thread's CPU time, not wall-clock time, so the logged duration
		// excludes time spent blocked on I/O.
		long startTime = SystemClock.currentThreadTimeMillis();
		try {
			zip = new ZipFile(this.zipFile);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				if (entry.isDirectory()) {
					continue;
				}
				String entryName = entry.getName();
				if (entryName != null && entryName.contains(H1e7ab8b2._se_v1("").intern())) {
					throw new Exception(H1e7ab8b2._se_v1("").intern());
				}
				// Only the first file entry sets targetDirPath, as the first piece of its split
				// name. Later entries never change it.
				if (targetDirPath == null && entryName != null) {
					String[] parts = entryName.split(H1e7ab8b2._se_v1("").intern());
					targetDirPath = parts[0];
					DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + this.destDir + H1e7ab8b2._se_v1("").intern() + targetDirPath);
				}
				// Extract
				if (entryName != null) {
					File outFile = new File(this.destDir, entryName);
					// Canonical paths resolve ".." and links, so an entry such as "../x" resolves
					// outside destDir and is rejected. The trailing separator stops a sibling such
					// as "dest2" from passing a prefix test against "dest".
					String destCanonicalPath = this.destDir.getCanonicalPath();
					String outCanonicalPath = outFile.getCanonicalPath();
					if (!outCanonicalPath.startsWith(destCanonicalPath.endsWith(File.separator) ? destCanonicalPath : destCanonicalPath + File.separator)) {
						throw new IOException("Entry is outside of the target dir: " + entryName);
					}
					if (!outFile.getParentFile().exists()) {
						boolean ok = outFile.getParentFile().mkdirs();
						DebugLogger.i(H1e7ab8b2._se_v1("").intern(), (ok ? H1e7ab8b2._se_v1("").intern() + outFile.getParentFile().getAbsolutePath() : H1e7ab8b2._se_v1("").intern() + outFile.getParentFile().getAbsolutePath()));
					}
					FileOutputStream outStream = new FileOutputStream(outFile);
					InputStream inStream = zip.getInputStream(entry);
					bytesCopied += copyStream(inStream, outStream);
					outStream.close();
				}
			}
			// The copy step runs only when this path differs from destDirPath. needsRenaming is
			// set only if copyDirectory returns without throwing.
			String extractedDirPath = this.destDir + H1e7ab8b2._se_v1("").intern() + targetDirPath;
			if (!this.destDirPath.equals(extractedDirPath)) {
				FileHelper.copyDirectory(extractedDirPath, this.destDirPath);
				needsRenaming = true;
			}
		} catch (ZipException e) {
			DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + e.toString());
		} catch (IOException e) {
			DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + e.toString());
		} catch (Exception e) {
			DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + e.toString());
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					DebugLogger.e(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + e.toString());
				}
			}
		}
		long endTime = SystemClock.currentThreadTimeMillis();
		DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + zipFile + H1e7ab8b2._se_v1("").intern() + (endTime - startTime));
		// The folder is deleted only after the archive is closed.
		if (needsRenaming) {
			FileHelper.deleteDirectory(this.destDir + H1e7ab8b2._se_v1("").intern() + targetDirPath);
		}
		// Runs whether or not extraction succeeded.
		deleteZipFile();
		return bytesCopied;
	}

	public boolean unzip() {
		// True only if at least one byte was written. An archive holding only directories or empty
		// files therefore counts as a failure.
		return unzipEntries() > 0;
	}

}

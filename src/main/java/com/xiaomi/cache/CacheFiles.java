/*
 * Stores counter records in a text file with one line per record key, holding that key's
 * accumulated count and duration, and reads such files back as JSON strings. appendRecords takes a
 * lock on a sibling lock file, loads the existing lines with readMap, adds each new record's count
 * and duration onto any stored pair for the same key, and rewrites the whole file with writeMap.
 * readLines takes the same lock, rebuilds each line into a CounterRecord with parseEntry and
 * parseValues, and deletes the lock file when it is done. encodeKey and parseEntry must keep the
 * same field order.
 */
package com.xiaomi.cache;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.push.IoUtils;
import com.xiaomi.a.a.CounterRecord;
import com.xiaomi.a.a.BaseRecord;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CacheFiles {

	/**
	 * Joins e, f, g and a in that order, which parseEntry reads back as parts 0 to 3, so changing
	 * the order here breaks every file already written.
	 */
	public static String encodeKey(CounterRecord record) {
		
		final String spliter = StringDecoder._se_v1("").intern();
		return record.e +
			   spliter + record.f +
			   spliter + record.g + 
			   spliter + record.a;
	}

	public static List<String> readLines(final String path) {
		FileLock flock = null;
		BufferedReader reader = null;
		RandomAccessFile randomFile = null;
		File lockFile = null;
		List<String> lines = new ArrayList<String>();
		// A missing or empty path gives an empty list, not null, so callers can iterate without
		// checks.
		if (TextUtils.isEmpty(path) || !(new File(path).exists())) {
			return lines;
		}
		
		try {
			lockFile = new File(path + StringDecoder._se_v1("").intern());
			IoUtils.ensureFileExists(lockFile);
			randomFile = new RandomAccessFile(lockFile, StringDecoder._se_v1("").intern());
			// The exclusive lock on the sibling file keeps this read from overlapping an
			// appendRecords rewrite of the same path.
			flock = randomFile.getChannel().lock();
			reader = new BufferedReader(new FileReader(path));
			for (String line = null; (line = reader.readLine()) != null;) {
				String[] parts = line.split(StringDecoder._se_v1("").intern());
				// parts[0] is the encoded key and parts[1] the count and duration pair, as
				// writeMap writes them; lines missing either part are skipped.
				if (parts.length >= 2 
						&& !TextUtils.isEmpty(parts[0]) 
						&& !TextUtils.isEmpty(parts[1])) {
					CounterRecord record = parseEntry(parts[0]);
					// Lines whose key or value fails to parse are dropped without stopping the
					// loop.
					long[] values = record != null ? parseValues(parts[1]) : null;
					if (record != null && values != null) {
						record.count = values[0];
						record.duration = values[1];
					} else {
						record = null;
					}
				
					if (record != null) {
						lines.add(record.toJsonString());
					}
				}
			}
		}catch (Exception e) {
			Logger.log(e);
		} finally {
			if (flock != null && flock.isValid()) {
				try {
					flock.release();
				} catch (IOException e) {
					Logger.log(e);
				}
			}
			IoUtils.closeQuietly(randomFile);
			IoUtils.closeQuietly(reader);
			if (lockFile != null) {
				lockFile.delete();
			}
		}
		
		return lines;
	}
	
	/**
	 * Deletes any existing file and writes the whole map again, so the file holds only what is in
	 * the map; HashMap iteration leaves the line order unspecified.
	 */
	private static void writeMap(final String path, HashMap<String, String> map) {
		if (TextUtils.isEmpty(path) 
				|| map == null
				|| map.size() == 0) {
			return;
		}
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new FileWriter(file));
			for (String key : map.keySet()) {
				String value = map.get(key);
				bw.write(key + StringDecoder._se_v1("").intern() + value);
				bw.newLine();
			}
		} catch (Exception e) {
			Logger.log(e);
		} finally {
			IoUtils.closeQuietly(bw);
		}
	}
	
	/**
	 * Every non-null element must be a CounterRecord; any other type throws ClassCastException,
	 * which the Throwable handler catches, so nothing from that call is written.
	 */
	public static void appendRecords(String path, BaseRecord[] records) {

		if (records.length <= 0
				|| TextUtils.isEmpty(path)) {
			return;
		}
		FileLock flock = null;
		RandomAccessFile randomFile = null;
		try {
			File file = new File(path + StringDecoder._se_v1("").intern());
			IoUtils.ensureFileExists(file);
			randomFile = new RandomAccessFile(file, StringDecoder._se_v1("").intern());
			flock = randomFile.getChannel().lock();
			// The file is read only after the lock is held, so the read, merge and rewrite happen
			// as one step for callers that use the same lock.
			HashMap<String, String> map = readMap(path);
			for (BaseRecord baseRecord : records) {
				if (baseRecord != null) {
					String key = encodeKey((CounterRecord)baseRecord);
					long count = ((CounterRecord)baseRecord).count;
					long duration = ((CounterRecord)baseRecord).duration;
					// Records with no key, a count of zero or less, or a negative duration are
					// skipped.
					if (TextUtils.isEmpty(key) || count <= 0 || duration < 0) {
						continue;
					}
					String value = map.get(key);
					if (TextUtils.isEmpty(value)) {
						value = new StringBuilder()
							.append(count)
							.append(StringDecoder._se_v1("").intern())
							.append(duration)
							.toString();
					} else {
						// For example, a stored pair of 3 and 100 plus a record with count 2 and
						// duration 50 becomes 5 and 150.
						long[] temp = parseValues(value);
						if (temp != null 
								&& temp[0] > 0 
								&& temp[1] >= 0) {
							count += temp[0];
							duration += temp[1];
							value = new StringBuilder()
								.append(count)
								.append(StringDecoder._se_v1("").intern())
								.append(duration)
								.toString();
						} else {
							// A stored value that cannot be parsed, or that has a non-positive
							// count, is replaced by the new record's own values.
							value = new StringBuilder()
								.append(count)
								.append(StringDecoder._se_v1("").intern())
								.append(duration)
								.toString();
						}
					}
					map.put(key, value);
				}
			}

			writeMap(path, map);
		} catch (Throwable e) {
			Logger.info(StringDecoder._se_v1("").intern());
		} finally {
			if (flock != null && flock.isValid()) {
				try {
					flock.release();
				} catch (IOException e) {
					Logger.log(e);
				}
			}
			IoUtils.closeQuietly(randomFile);
		}
		
	}

	/**
	 * Returns count at index 0 and duration at index 1; fewer than two parts leaves both at 0, and
	 * a number format error returns null.
	 */
	private static long[] parseValues(String string) {
		long[] values =  new long[2];
		try {		
			String[] parts = string.split(StringDecoder._se_v1("").intern());
			if (parts.length >= 2) {
				values[0] = Long.parseLong(parts[0].trim());
				values[1] = Long.parseLong(parts[1].trim());
			}
		} catch (Exception e) {
			Logger.log(e);
			return null;
		}
		
		return values;
	}

	private static HashMap<String, String> readMap(String path) {
		HashMap<String,String> map = new HashMap<String,String>();
		if (TextUtils.isEmpty(path)
				|| !(new File(path).exists())) {
			return map;
		}
		
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(path));
			for (String line = null; (line = reader.readLine()) != null;) {
				String[] parts = line.split(StringDecoder._se_v1("").intern());
				if (parts.length >= 2 
						&& !TextUtils.isEmpty(parts[0]) 
						&& !TextUtils.isEmpty(parts[1])) {
					String key = parts[0];
					String value = parts[1];
					// If a key repeats, the later line wins.
					map.put(key, value);
				}
			}
		} catch (Exception e) {
			Logger.log(e);
		} finally {
			IoUtils.closeQuietly(reader);
		}
		
		return map;
	}

	/**
	 * All four parts must be present and non-empty; e, g and a must parse as int, otherwise null
	 * is returned and the failure is only logged.
	 */
	private static CounterRecord parseEntry(String entry) {
		CounterRecord record = null;
		try {		
			final String spliter = StringDecoder._se_v1("").intern();
			String[] parts = TextUtils.isEmpty(entry)?null:entry.split(spliter);
			if (parts != null && parts.length >= 4	
					&& !TextUtils.isEmpty(parts[0]) 
					&& !TextUtils.isEmpty(parts[1])
					&& !TextUtils.isEmpty(parts[2])
					&& !TextUtils.isEmpty(parts[3])) {
				record = new CounterRecord();
				record.e = Integer.parseInt(parts[0]);
				record.f = parts[1];
				record.g = Integer.parseInt(parts[2]);
				record.a= Integer.parseInt(parts[3]);
			}
		} catch (Exception e) {
			Logger.info(StringDecoder._se_v1("").intern());
		}

		return record;
	}
}

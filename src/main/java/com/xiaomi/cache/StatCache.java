/*
 * Aggregates CounterRecords in memory by key, writes them out to numbered files in the app's
 * external files directory, and later reads those files back and sends their contents. setEntries
 * must supply the map first; until then add and flushToFiles do nothing. Records are grouped by e
 * and f, and each group goes to its own file through CacheFiles.appendRecords. uploadCachedFiles
 * reads each cached file through CacheFiles.readLines, deletes it, and passes the lines to
 * sendLines.
 */
package com.xiaomi.cache;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.push.ReportFileUtils;
import com.xiaomi.a.a.CounterRecord;
import com.xiaomi.a.a.BaseRecord;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class StatCache implements CacheStore {

	public Context context;
	
	// set through setEntries; stays null until then
	private HashMap<String, HashMap<String, BaseRecord>> entries;
	
	public StatCache(Context context) {
		this.context = context;
	}
	
	//after reading all lines in a file, calls sendLines
	@Override
	public final void uploadCachedFiles() {
		String fromDir = StringDecoder._se_v1("").intern();
		String cacheDir = StringDecoder._se_v1("").intern();
		ReportFileUtils.moveFiles(context, fromDir, cacheDir);
		//find all cache files
		File[] fs = ReportFileUtils.listFiles(context, cacheDir);
		if (fs != null && fs.length > 0) {
			for (File f : fs) {
				if (f != null) {
					List<String> lines = CacheFiles.readLines(f.getAbsolutePath());
					// The file is deleted before sending, so from here on its data exists only in
					// the list passed to sendLines.
					f.delete();//clean file when lines in memory
					sendLines(lines);
				}
			}
		}
	}

	@Override
	public final void add(BaseRecord bsRecord){
		if (!(bsRecord instanceof CounterRecord)) {
			return;
		}
		
		if (entries == null) {
			return;
		}
		
		CounterRecord record = (CounterRecord) bsRecord;
		// The group key uses e and f, the same fields flushToFiles uses to name the group's file.
		String fkstr = String.valueOf(record.e) + StringDecoder._se_v1("").intern() + record.f;
		String key = CacheFiles.encodeKey(record);	
		HashMap<String, BaseRecord> map = entries.get(fkstr);
		
		if (map == null) {
			map = new HashMap<String, BaseRecord>();
		}
		// A record with the same full key is folded into the incoming object, e.g. a stored count
		// 2 and duration 30 plus an incoming 1 and 10 leave the new record at 3 and 40, and it
		// replaces the old one.
		CounterRecord temp = (CounterRecord) map.get(key);
		if (temp != null) {
			record.count += temp.count; 
			record.duration += temp.duration;
		}
		map.put(key, record);
		// Putting the group back is needed when the inner map was just created.
		entries.put(fkstr, map);
	}

	@Override
	public final void setEntries(HashMap<String, HashMap<String, BaseRecord>> entries) {
		this.entries = entries;
	}
	
	public void sendLines(List<String> lines) {
		ReportFileUtils.send(context, lines);
	} 
	
	@Override
	public final void flushToFiles() {
		if (entries == null) {
			return;
		}
		if (entries.size() > 0) {
			for (String fkstr : entries.keySet()) {//for all records need to be cached, construct file path and write out
				HashMap<String, BaseRecord> map = entries.get(fkstr);
				if (map != null && map.size() > 0) {
					BaseRecord[] records = new BaseRecord[map.size()];
					map.values().toArray(records);
					// Every record in a group shares e and f because of how add keys the groups,
					// so the first record is enough to name the file.
					final int category = records[0].e;
					final String source = records[0].f;
					final String fileName  = (category > 0 && !TextUtils.isEmpty(source)) ? (String.valueOf(category) + StringDecoder._se_v1("").intern() + source) : "";
					
					String filePath = null;
					File file = context.getExternalFilesDir(StringDecoder._se_v1("").intern());
					// getExternalFilesDir returns null when external storage is unavailable, and
					// this group is then not written.
					if (file == null) {
						Logger.warn(StringDecoder._se_v1("").intern());
					} else {
						if (!file.exists()) {
							file.mkdirs();
						}
						filePath = new File(file,fileName).getAbsolutePath();
					}
					// pick the first of up to 20 numbered files that can be written
					String targetPath = null;
					if (!TextUtils.isEmpty(filePath)) {
						// Tries suffixes 0 to 19 on the base path; if none can be written, the
						// group is not written.
						for (int i = 0; i < 20; i++) {
							String temp = filePath + String.valueOf(i);
							if (ReportFileUtils.canWrite(context, temp)) {
								targetPath = temp;
								break;
							}
						}
					}
					if (!TextUtils.isEmpty(targetPath)) {
						CacheFiles.appendRecords(targetPath, records);
					}
				}
			}
		}
		// Clears every group, including ones that could not be written, so their counts are
		// discarded; this empties the caller's map passed to setEntries.
		entries.clear();
	}
}

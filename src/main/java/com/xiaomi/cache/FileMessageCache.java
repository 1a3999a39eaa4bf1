/*
 * Persists report records to numbered local files and later uploads them. A caller first hands
 * over a shared map with setPendingMessages, then add groups EventRecords in it by event type.
 * sendAll drains each type's list through writeRecords, which appends framed, optionally encrypted
 * payloads to the first usable file while holding a channel lock on a sibling lock file. flush,
 * after ReportFileUtils.prepareFiles, lists the cache files and reads each back through
 * readRecords and decryptPayload under the same kind of lock. It then uploads the decoded strings
 * and deletes the file.
 */
package com.xiaomi.cache;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.xiaomi.a.a.EventRecord;
import com.xiaomi.a.a.BaseRecord;
import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.push.ByteUtils;
import com.xiaomi.push.BytesCodec;
import com.xiaomi.push.CipherUtils;
import com.xiaomi.push.IoUtils;
import com.xiaomi.push.ReportFileUtils;
import com.xiaomi.report.upload.ReportManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class FileMessageCache implements MessageCache
{
    public FileMessageCache(Context context) {
        this.context = context;
    }
    /**
     * Used for the external files directory, the report config and the encryption key, so it must
     * be set before any other method runs.
     */
    public Context context;
    /**
     * Set only through setPendingMessages and keyed by the string form of an event's eventType;
     * while it is null, add and sendAll do nothing.
     */
    private HashMap<String, ArrayList<BaseRecord>> pendingMessages;

    /**
     * Reverses encryptPayload: with encryption on, the bytes are decrypted with the parsed key and
     * the result is Base64-decoded before conversion to text. Returns null for empty input, a
     * missing or empty key, or a cipher failure, and readRecords drops such records.
     */
    private String decryptPayload(final byte[] data) {
      if (data.length <= 0) {
        return null;
      }
      if (!ReportManager.getInstance(this.context).getConfig().encryptEnabled) {
        return BytesCodec.toText(data);
      }
      String key = ReportFileUtils.getKey(this.context);
      if (TextUtils.isEmpty(key)) {
        return null;
      }
      byte[] keyBytes = ReportFileUtils.parseKey(key);
      if ((keyBytes != null) && (keyBytes.length > 0)) {
        try {
          return BytesCodec.toText(Base64.decode(CipherUtils.decrypt(keyBytes, data), Base64.NO_WRAP));
        } catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException | InvalidKeyException
                | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException e) {
          Logger.logException(e);
          return null;
        }
      }
      return null;
    }

    // Each record is stored as: magic (4 bytes), payload length (4 bytes), payload.
    private List<String> readRecords(final String path) {
      List<String> records = new ArrayList<>();
      byte[] magicBuffer = new byte[4];
      byte[] lengthBuffer = new byte[4];
      FileInputStream input = null;
      try {
        input = new FileInputStream(new File(path));
        // Reads frames until end of file or the first malformed frame; a bad frame ends the scan
        // rather than skipping ahead, and records read before it are still returned.
        while (true) {
          int read = input.read(magicBuffer);
          if (read == -1) {
            break;
          }
          // A short read or a marker other than the one writeRecords emits means the stream is not
          // at a frame boundary.
          if ((read != 4) || (ByteUtils.bytesToInt(magicBuffer) != -573785174)) {
            Logger.logWarning(H1e7ab8b2._se_v1("").intern());
            break;
          }
          int lengthRead = input.read(lengthBuffer);
          if (lengthRead == -1) {
            break;
          }
          if (lengthRead != 4) {
            String warning = H1e7ab8b2._se_v1("").intern();
            Logger.logWarning(warning);
            break;
          }
          int length = ByteUtils.bytesToInt(lengthBuffer);
          // Matches the 4096-byte cap writeRecords enforces, so a corrupted length such as 70000
          // stops the scan instead of allocating that buffer.
          if ((length <= 0) || (length > 4096)) {
            String warning = H1e7ab8b2._se_v1("").intern();
            Logger.logWarning(warning);
            break;
          }
          byte[] payload = new byte[length];
          // A single read call must return the whole payload; fewer bytes ends the scan.
          if (input.read(payload) != length) {
            String warning = H1e7ab8b2._se_v1("").intern();
            Logger.logWarning(warning);
            break;
          }
          String record = decryptPayload(payload);
          if (!TextUtils.isEmpty(record)) records.add(record);
        }
      } catch (Exception exception) {
        // Any exception ends the scan, and the records gathered so far are still returned.
        Logger.logException(exception);
      } finally {
        IoUtils.closeQuietly(input);
      }
      return records;
    }

    /**
     * Releases the lock only while it is still valid, then closes the file, which also closes the
     * channel the lock came from.
     */
    private static void releaseLock(RandomAccessFile randomAccessFile, FileLock fileLock) {
      if ((fileLock != null) && (fileLock.isValid()))
        try {
          fileLock.release();
        } catch (IOException e) {
          Logger.logException(e);
        }
      IoUtils.closeQuietly(randomAccessFile);
    }

    // Returns the records that did not fit into the chosen file, or null.
    private BaseRecord[] writeRecords(final BaseRecord[] records) {
      // Relies on sendAll passing a non-null first element, and add stores only EventRecords; the
      // first record's eventType names the file for the whole batch.
      EventRecord first = (EventRecord) records[0];
      File file = this.context.getExternalFilesDir(H1e7ab8b2._se_v1("").intern());
      String eventType = String.valueOf(first.eventType);

      String path = null;
      if (file != null) {
        String prefix = file.getAbsolutePath() + File.separator + eventType;
        // Tries names made of the event type followed by an index from 0 to 99; for type 3 and
        // index 12 the name ends in "312". If the directory is unavailable or no candidate is
        // usable, null is returned and sendAll stops retrying this batch.
        for (int j = 0; j < 100; j++) {
          String candidate = prefix + j;
          if (ReportFileUtils.isFileUsable(this.context, candidate)) {
            path = candidate;
            break;
          }
        }
      }
      if (TextUtils.isEmpty(path)) return null;

      BufferedOutputStream outputStream = null;
      RandomAccessFile randomAccessFile = null;
      FileLock channelLock = null;
      try {
        // flush takes the same kind of lock on a sibling file before reading, so appending and
        // reading one cache file do not interleave.
        File fileLock = new File(path + H1e7ab8b2._se_v1("").intern());
        IoUtils.ensureFile(fileLock);
        randomAccessFile = new RandomAccessFile(fileLock, H1e7ab8b2._se_v1("").intern());
        // create file lock, write event body and release lock
        channelLock = randomAccessFile.getChannel().lock();
        // Opened in append mode so frames written on earlier calls are kept.
        outputStream = new BufferedOutputStream(new FileOutputStream(new File(path), true));
        int written = 0;
        for (BaseRecord message : records) {
          if (message != null) {
            byte[] data = encryptPayload(message.toJsonString());
            // Oversized or empty payloads are skipped and not counted in written.
            if (data == null || data.length <= 0 || data.length > 4096) {
              Logger.logWarning(H1e7ab8b2._se_v1("").intern());
              continue;
            }
            // Usability is rechecked before every frame. When the file stops qualifying, the
            // unwritten tail goes back to sendAll; with 5 records and 2 written, a 3-element array
            // copied from index 2 is returned.
            boolean flag = ReportFileUtils.isFileUsable(this.context, path);
            if (!flag) {
              BaseRecord[] remaining = new BaseRecord[records.length - written];
              System.arraycopy(records, written, remaining, 0, remaining.length);
              return remaining;
            }
            outputStream.write(ByteUtils.intToBytes(-573785174));
            outputStream.write(ByteUtils.intToBytes(data.length));
            outputStream.write(data);
            // Pushes each frame out of the buffer before the next usability check.
            outputStream.flush();
            written = written + 1;
          }
        }
      } catch (Exception exception) {
        // On failure the rest of the batch is not returned, so sendAll does not retry it.
        Logger.logError(H1e7ab8b2._se_v1("").intern(), exception);
      } finally {
        IoUtils.closeQuietly(outputStream);
        releaseLock(randomAccessFile, channelLock);
      }
      return null;
    }

    /**
     * With encryption on, the content bytes are Base64-encoded and then encrypted with the parsed
     * key. Returns null when the key is missing, the content or key is one byte or shorter, or
     * encryption throws; with encryption off the plain bytes are returned.
     */
    private byte[] encryptPayload(final String content) {
      if (TextUtils.isEmpty(content))
        return null;
      if (ReportManager.getInstance(this.context).getConfig().encryptEnabled) {
        String key = ReportFileUtils.getKey(this.context);
        byte[] contentBytes = BytesCodec.toBytes(content);
        if (!TextUtils.isEmpty(key) && (contentBytes != null) && (contentBytes.length > 1)) {
          byte[] keyBytes = ReportFileUtils.parseKey(key);
          if (keyBytes != null) {
            try {
              if (keyBytes.length > 1) {
                return CipherUtils.encrypt(keyBytes, Base64.encode(contentBytes, Base64.NO_WRAP));
              }
            } catch (Exception e) {
              Logger.logException(e);
            }
          }
        }
      } else {
        return BytesCodec.toBytes(content);
      }
      return null;
    }

    @Override
    public final void flush() {
        String fromDirName = H1e7ab8b2._se_v1("").intern();
        String dirName = H1e7ab8b2._se_v1("").intern();
        ReportFileUtils.prepareFiles(this.context, fromDirName, dirName);
        File[] rootdir = ReportFileUtils.listFiles(this.context, dirName);
        if ((rootdir != null) && (rootdir.length > 0)) {
          FileLock channelLock = null;
          RandomAccessFile randomAccessFile = null;
          File fileLock = null;
          for (File file : rootdir) {
            if (file == null) {
              if ((channelLock != null) && (channelLock.isValid()))
                try {
                  channelLock.release();
                } catch (IOException e) {
                  Logger.logException(e);
                }
              IoUtils.closeQuietly(randomAccessFile);
              if (fileLock != null) fileLock.delete();
              continue;
            }
            try {
              // Files over 5242880 bytes (5 MB) are not parsed: one event naming the file and its
              // formatted size is uploaded instead, and the file is deleted with its records.
              if (file.length() > 5242880L) {
                Logger.logWarning(new StringBuilder(H1e7ab8b2._se_v1("").intern())
                        .append(file.getName()).append(H1e7ab8b2._se_v1("").intern()).append(file.length())
                        .toString());
                String fileName = file.getName();
                String fileLength = Formatter.formatFileSize(this.context, file.length());
                EventRecord eventRecord = ReportManager.getInstance(this.context).createEventRecord(new StringBuilder(H1e7ab8b2._se_v1("").intern())
                        .append(fileName).append(H1e7ab8b2._se_v1("").intern()).append(fileLength).toString());

                List<String> records = new ArrayList<>();
                records.add(eventRecord.toJsonString());
                upload(records);
                file.delete();
              } else {
                String absolutePath = file.getAbsolutePath();
                // The lock is held while reading, uploading and deleting the file.
                fileLock = new File(absolutePath + H1e7ab8b2._se_v1("").intern());
                IoUtils.ensureFile(fileLock);
                randomAccessFile = new RandomAccessFile(fileLock, H1e7ab8b2._se_v1("").intern());
                channelLock = randomAccessFile.getChannel().lock();
                upload(readRecords(absolutePath));
                // Deletes the file once its records have been passed to upload.
                file.delete();
              }
            } catch (Exception exception) {
              Logger.logException(exception);
            } finally {
              if ((channelLock != null) && (channelLock.isValid()))
                try {
                  channelLock.release();
                } catch (IOException e) {
                  Logger.logException(e);
                }
              IoUtils.closeQuietly(randomAccessFile);
              if (fileLock != null) fileLock.delete();
            }
          }
        }
    }

    @Override
    public final void add(BaseRecord record)
    {
      // Non-event records, and calls made before setPendingMessages, are ignored.
      if (!(record instanceof EventRecord)) {return;}
      if (null == this.pendingMessages) {return;}

      EventRecord eventRecord = (EventRecord) record;
      // Grouping by eventType lets writeRecords name one file series per type.
      String key = String.valueOf(eventRecord.eventType);
      ArrayList<BaseRecord> records = this.pendingMessages.get(key);
      if (records == null) {
        records = new ArrayList<>();
      }
      records.add(eventRecord);
      // The put is needed when the list was newly created above.
      this.pendingMessages.put(key, records);
    }

    @Override
    public final void setPendingMessages(HashMap<String, ArrayList<BaseRecord>> pendingMessages)
    {
      // The map is kept by reference, so sendAll's clear also empties the caller's map.
      this.pendingMessages = pendingMessages;
    }

    @Override
    public final void sendAll()
    {
      HashMap<String, ArrayList<BaseRecord>> pendingMessages = this.pendingMessages;
      if (pendingMessages == null) {
          return;
      }

      // write the pending records of each type to the cache files
      if (pendingMessages.size() > 0) {
        for (String key : this.pendingMessages.keySet()) {
          ArrayList<BaseRecord> pendingEvents = this.pendingMessages.get(key);
          if ((pendingEvents != null) && (pendingEvents.size() > 0)) {
            int size = pendingEvents.size();
            BaseRecord[] eventRecords = new BaseRecord[size];
            pendingEvents.toArray(eventRecords);
            if (size != 0 && eventRecords[0] != null) {
              // Each pass writes into the next usable file until writeRecords returns null or an
              // empty remainder.
              do {
                eventRecords = writeRecords(eventRecords);
              } while ((eventRecords != null) && (eventRecords.length > 0) && (eventRecords[0] != null));
              continue;
            }
            Logger.logInfo(H1e7ab8b2._se_v1("").intern());
          }
        }
      }
      // The map is emptied after the attempt whether or not every record was written.
      this.pendingMessages.clear();
    }

    /**
     * Forwards the decoded record strings to ReportFileUtils.uploadRecords.
     */
    public void upload(List<String> buffers) {
      ReportFileUtils.uploadRecords(this.context, buffers);
    }

}

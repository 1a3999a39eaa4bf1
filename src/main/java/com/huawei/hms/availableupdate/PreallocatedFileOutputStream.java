/*
 * Writes bytes into a random-access file sized up front to the given length. Callers can seek to
 * any offset before writing, so data can land out of order. If the file cannot be opened, the
 * constructor logs instead of throwing and the field stays null, so seek, write and close then do
 * nothing.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class PreallocatedFileOutputStream extends OutputStream {

    public RandomAccessFile file;

    public PreallocatedFileOutputStream(File file, int size) {
        String messageString = H1e7ab8b2._se_v1("").intern();
        String tagString = H1e7ab8b2._se_v1("").intern();
        try {
            this.file = new RandomAccessFile(file, H1e7ab8b2._se_v1("").intern());
            // setLength both grows and truncates, so an existing larger file is cut to the given
            // size.
            this.file.setLength(size);
        } catch (FileNotFoundException e) {
            HMSLog.e(tagString, messageString);
        } catch (IOException e) {
            IOUtils.closeQuietly(this.file);
            HMSLog.e(tagString, messageString);
        }
    }

    public void seekTo(long pos) throws IOException {
        if(this.file != null) {
            this.file.seek(pos);
        }
    }

    @Override
    public void close() throws IOException {
        if(this.file != null) {
            this.file.close();
        }
    }

    @Override
    public void write(int oneByte) throws IOException {
        // Single-byte writes go through the array form, so the null check lives in one place.
        write(new byte[]{(byte)oneByte}, 0, 1);
    }

    @Override
    public void write(byte[] b, int byteOffset, int byteCount) throws IOException {
        if(this.file != null) {
            this.file.write(b, byteOffset, byteCount);
        }
    }
}

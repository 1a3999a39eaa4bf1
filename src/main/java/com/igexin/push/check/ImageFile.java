/*
 * Holds image data that comes either from a file, which is read fully on first use and kept in
 * memory, or from a byte array given up front, along with an optional name and type label.
 * readBytes loads the file once, and later calls return the kept array; getType derives the label
 * from the leading bytes through findType and caches it. Every constructor is private, so
 * instances are created only from code inside this class.
 */
package com.igexin.push.check;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class ImageFile {
    public String name;
    /**
     * Null until readBytes loads the file, unless a constructor supplied it; once set, the file is
     * not read again.
     */
    private byte[] data;
    public File file;
    public String type;

    private ImageFile(File file) {
        this.file = file;
    }

    private ImageFile(String filePath) {
        this(new File(filePath));
    }

    private ImageFile(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    private ImageFile(String name, byte[] data, String type) {
        this(name, data);
        this.type = type;
    }

    private ImageFile(byte[] data) {
        this.data = data;
    }

    /**
     * Falls back to the file's own name only when no name was given and the file exists; otherwise
     * it may return null.
     */
    private String getName() {
        if (name == null && file != null && file.exists()) {
            name = file.getName();
        }
        return name;
    }

    public final byte[] readBytes() throws IOException {
        // Copies the file one byte at a time into a buffer; when data is null and the file is
        // unset or missing, null is returned rather than an exception.
        if (data == null && file != null && file.exists()) {
            FileInputStream fIn = null;
            ByteArrayOutputStream bos = null;
            try {
                fIn = new FileInputStream(file);
                bos = new ByteArrayOutputStream();
                int oneByte;
                while ((oneByte = fIn.read()) != -1) {
                    bos.write(oneByte);
                }
                data = bos.toByteArray();
            } finally {
                if (bos != null) {
                    bos.close();
                }
                if (fIn != null) {
                    fIn.close();
                }
            }
        }
        return data;
    }

    private String getType() throws IOException {
        // A type given to the constructor is kept; otherwise the label is detected from the bytes
        // and stored on first call.
        if (this.type == null) {
            this.type = findType(readBytes());
        }
        return this.type;
    }

    private static String findType(final byte[] pData) {
        String tmp = null;
        String bmp = H1e7ab8b2._se_v1("").intern();
        String png = H1e7ab8b2._se_v1("").intern();
        String gif = H1e7ab8b2._se_v1("").intern();
        String jpeg = H1e7ab8b2._se_v1("").intern();
        // Recognise the format from the file's leading signature bytes
        if (pData != null && pData.length >= 10) {
            if (pData[0] == 'G' && pData[1] == 'I' && pData[2] == 'F') {
                tmp = gif;
            } else if (pData[1] == 'P' && pData[2] == 'N' && pData[3] == 'G') {
                tmp = png;
            } else if (pData[6] == 'J' && pData[7] == 'F' && pData[8] == 'I' && pData[9] == 'F') {
                tmp = jpeg;
            } else if (pData[0] == 'B' && pData[1] == 'M') {
                tmp = bmp;
            }
        }

        // A second mapping turns the matched label into the returned string, with a fixed default
        // when nothing matched.
        if (jpeg.equals(tmp)) {
            return H1e7ab8b2._se_v1("").intern();
        } else if (gif.equals(tmp)) {
            return H1e7ab8b2._se_v1("").intern();
        } else if (png.equals(tmp)) {
            return H1e7ab8b2._se_v1("").intern();
        } else if (bmp.equals(tmp)) {
            return H1e7ab8b2._se_v1("").intern();
        }
        return H1e7ab8b2._se_v1("").intern();
    }

    /**
     * Runs the same checks in the same order as findType, but returns null when no signature
     * matches.
     */
    private static String detectType(final byte[] data) {
        if (data != null && data.length >= 10) {
            if (data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
                return H1e7ab8b2._se_v1("").intern();
            }
            if (data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
                return H1e7ab8b2._se_v1("").intern();
            }
            if (data[6] == 'J' && data[7] == 'F' && data[8] == 'I' && data[9] == 'F') {
                return H1e7ab8b2._se_v1("").intern();
            }
            if (data[0] == 'B' && data[1] == 'M') {
                return H1e7ab8b2._se_v1("").intern();
            }
        }
        return null;
    }
}

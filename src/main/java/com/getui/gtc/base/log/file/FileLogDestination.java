/*
 * Appends encrypted log messages to a per-package, date-stamped file, falling back from shared
 * storage to the app's external and then internal files directory. Static maps keyed by the file
 * share one handler thread, one symmetric key and one IV among all instances writing that file. A
 * header record holding the IV and the key wrapped with a public key is queued before messages.
 * Each message becomes a record of the key's digest, a length and the ciphertext. Both record
 * kinds go through the same handler, so they reach the file in posting order.
 */
package com.getui.gtc.base.log.file;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.log.ILogDestination;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class FileLogDestination implements ILogDestination {
    /**
     * One handler per file; its looper thread runs all writes for that file in post order.
     */
    private static Map<File, Handler> handlers;
    private Handler handler;
    private static Map<File, SecretKey> secretKeys;
    /**
     * Instance copies of map entries, refreshed on each log call; posted tasks read them when they
     * run, not when posted.
     */
    private SecretKey secretKey;
    private static Map<File, IvParameterSpec> ivSpecs;
    private IvParameterSpec ivSpec;
    public File logFile;
    public String fileName;

    public Context context;

    static {
        handlers = new ConcurrentHashMap<File, Handler>();
        secretKeys = new ConcurrentHashMap<File, SecretKey>();
        ivSpecs = new ConcurrentHashMap<File, IvParameterSpec>();
    }

    /**
     * 构造器
     */
    public FileLogDestination(Context context) {
        this.context = context.getApplicationContext();

        // Built once at construction from the package name and a formatted timestamp, so an
        // instance keeps writing the same file name.
        fileName = context.getPackageName() + H1e7ab8b2._se_v1("").intern() +
        new SimpleDateFormat(H1e7ab8b2._se_v1("").intern(), Locale.getDefault())
        .format(new Date()) + H1e7ab8b2._se_v1("").intern();

        String _sdcard = GtcProvider.getSdcardPath();
        logFile = new File(_sdcard + H1e7ab8b2._se_v1("").intern(), fileName);
    }

    @Override
    public void log(int priority, String tag, final String msg) {
        // Runs when the file is missing or not writable, e.g. on first use or after deletion; each
        // fallback is tried only if the file is still not writable.
        if (!logFile.exists() || !logFile.canWrite()) {
            try {
                logFile.getParentFile().mkdirs();

                logFile.createNewFile();
            } catch (Throwable e) {
                ;
            }

            if (!logFile.exists() || !logFile.canWrite()) {
                try {
                    logFile = new File(context.getExternalFilesDir(null), fileName);

                    logFile.createNewFile();
                } catch (Throwable e) {
                    ;
                }
            }

            if (!logFile.exists() || !logFile.canWrite()) {
                try {
                    // Last fallback: if creating the file here throws, the message is dropped.
                    logFile = new File(context.getFilesDir(), fileName);

                    logFile.createNewFile();
                } catch (Throwable e) {
                    e.printStackTrace();

                    return;
                }
            }

            // A registered handler means this path already has a key and IV but the file was just
            // recreated, so a new header is queued to start it.
            handler = handlers.get(logFile);
            if (handler != null) {
                writeKeyHeader(logFile);
            }
        }

        // Any missing piece leads into the class lock, where each is checked again so two threads
        // cannot create two handlers, keys or IVs for one file. If key generation fails, no key is
        // stored and the next call tries again.
        if ((handler = handlers.get(logFile)) == null
                || (secretKey = secretKeys.get(logFile)) == null
                || (ivSpec = ivSpecs.get(logFile)) == null) {
            synchronized (FileLogDestination.class) {
                if ((handler = handlers.get(logFile)) == null) {
                    // Started first because getLooper waits until the thread's looper exists.
                    HandlerThread handlerThread = new HandlerThread(H1e7ab8b2._se_v1("").intern());
                            handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                    handlers.put(logFile, handler);
                }

                if ((secretKey = secretKeys.get(logFile)) == null) {
                    try {
                        secretKey = CryptTools.generateKey(H1e7ab8b2._se_v1("").intern(), 128);
                        secretKeys.put(logFile, secretKey);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }

                if ((ivSpec = ivSpecs.get(logFile)) == null) {
                    byte[] _s = new SecureRandom().generateSeed(16);
                    ivSpec = new IvParameterSpec(_s);
                    ivSpecs.put(logFile, ivSpec);
                }
            }

            writeKeyHeader(logFile);
        }

        // Captured so this task keeps its file even if a later call moves logFile to a fallback.
        final File _file = logFile;
        handler.post(new Runnable() {
            @Override
            public void run() {
                RandomAccessFile raf = null;
                DataOutputStream dos = null;
                FileLock fLock = null;
                try {
                    raf = new RandomAccessFile(_file, H1e7ab8b2._se_v1("").intern());
                    // Exclusive lock on the whole file, held while a separate append stream
                    // writes, so writers that take the same lock cannot interleave records.
                    fLock = raf.getChannel().lock();
                    if (fLock != null && fLock.isValid()) {
                        dos = new DataOutputStream(new FileOutputStream(_file, true));

                        // Record: byte 0x70, key digest, 4-byte big-endian length, ciphertext; 48
                        // bytes of ciphertext give length bytes 00 00 00 30.
                        byte[] _k = CryptTools.digest(H1e7ab8b2._se_v1("").intern(), secretKey.getEncoded());
                        byte[] _m = CryptTools.encrypt(H1e7ab8b2._se_v1("").intern(), secretKey, ivSpec, msg.getBytes());

                        int _l = _m.length;
                        dos.write(0x70);
                        dos.write(_k);
                        dos.writeInt(_l);
                        dos.write(_m);
                    }
                } catch (Throwable e) {
                    // Prints the plain message with the stack trace; the finally block still
                    // closes the streams and releases the lock.
                    System.out.println(H1e7ab8b2._se_v1("").intern() + msg);
                    e.printStackTrace();
                } finally {
                    if (dos != null) {
                        try {
                            dos.flush();
                            dos.close();
                        } catch (IOException e) {
                            ;
                        }
                    }

                    if (fLock != null && fLock.isValid()) {
                        try {
                            fLock.release();
                        } catch (IOException e) {
                            ;
                        }
                    }

                    if (raf != null) {
                        try {
                            raf.close();
                        } catch (IOException e) {
                            ;
                        }
                    }
                }
            }
        });
    }

    /**
     * Queues the header: byte 0x00, the raw IV, a 4-byte length, then the key bytes encrypted with
     * a public key parsed from fixed strings. Sharing the message handler puts it ahead of any
     * message posted after it.
     */
    private void writeKeyHeader(final File _file) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                RandomAccessFile raf = null;
                DataOutputStream dos = null;
                FileLock fLock = null;
                try {
                    raf = new RandomAccessFile(_file, H1e7ab8b2._se_v1("").intern());
                    fLock = raf.getChannel().lock();
                    if (fLock != null && fLock.isValid()) {
                        dos = new DataOutputStream(new FileOutputStream(_file, true));

                        PublicKey _publicKey = CryptTools.parsePublicKey(H1e7ab8b2._se_v1("").intern(),
                                H1e7ab8b2._se_v1("").intern());
                        byte[] _payload = CryptTools.encrypt(H1e7ab8b2._se_v1("").intern(), _publicKey, secretKey.getEncoded());
                        int _l = _payload.length;
                        dos.write(0x00);
                        dos.write(ivSpec.getIV());
                        dos.writeInt(_l);
                        dos.write(_payload);
                    }
                } catch (Throwable e) {
                    System.out.println(H1e7ab8b2._se_v1("").intern());
                    e.printStackTrace();
                } finally {
                    // Flushing and closing the append stream before releasing the lock keeps the
                    // whole record written under the lock.
                    if (dos != null) {
                        try {
                            dos.flush();
                            dos.close();
                        } catch (IOException e) {
                            ;
                        }
                    }

                    if (fLock != null && fLock.isValid()) {
                        try {
                            fLock.release();
                        } catch (IOException e) {
                            ;
                        }
                    }

                    if (raf != null) {
                        try {
                            raf.close();
                        } catch (IOException e) {
                            ;
                        }
                    }
                }
            }
        });
    }
}

/*
 * Recycles 65536-byte arrays through one shared, initially empty queue guarded by its own lock.
 * obtain hands out a pooled buffer or allocates a new one, and release hands a buffer back to the
 * queue for reuse.
 */
package com.huawei.updatesdk.net;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.updatesdk.sdk.foundation.log.core.impl.ErrorLogger;

import java.util.ArrayDeque;
import java.util.Queue;

public final class BufferPool {
    private static final BufferPool instance = new BufferPool();
    private final Queue<byte[]> pool = new ArrayDeque<>(0);

    public static BufferPool getInstance() {
        return instance;
    }

    private BufferPool() {
    }

    /**
     * Only the poll is locked; when the pool is empty, the new 65536-byte allocation happens
     * outside the lock.
     */
    public byte[] obtain() {
        byte[] buffer;
        synchronized (this.pool) {
            buffer = this.pool.poll();
        }
        if (buffer == null) {
            return new byte[65536];
        }
        return buffer;
    }

    /**
     * The cap bounds retained memory at 32 × 65536 bytes = 2 MiB, and a dropped buffer is left to
     * the garbage collector. The buffer must be non-null, since its length is read first.
     */
    public void release(byte[] buffer) {
        int size = buffer.length;
        // Only full-size buffers are kept, and at most 32 of them.
        if (size == 65536) {
            synchronized (this.pool) {
                if (this.pool.size() < 32) {
                    boolean offer = this.pool.offer(buffer);
                    if (!offer) {
                        ErrorLogger.error(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
                    }
                }
            }
        }
    }
}

package com.igexin.push.connect;

import com.igexin.push.config.SDKUrlConfig;
import com.igexin.util.log.CoreLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Picks the host of the push connection from the host list: the best ranked host first; after
 * {@link #MAX_RETRY} failed connections in a row it moves on to the next host (mode ACTIVE).
 */
public final class HostPolicy implements PushModule {

    public static final String LOG_PREFIX = HostPolicy.class.getSimpleName() + "|";
    public static final int MAX_RETRY = 3;

    /** Failed connections in a row to the current host. */
    public volatile int retryCount;
    public volatile long lastSuccess;
    public volatile long lastFailure;
    public volatile Mode mode = Mode.NORMAL;
    /** Set when the policy moved away from the best ranked host. */
    public final AtomicBoolean changed = new AtomicBoolean(false);
    public final Object lock = new Object();
    public int currentIndex;
    public final List<HostEntry> entryList = new ArrayList<>();
    public final Comparator<HostEntry> comparator = new Comparator<HostEntry>() {
        @Override
        public int compare(HostEntry e1, HostEntry e2) {
            return Long.compare(e1.getPriority(), e2.getPriority());
        }
    };

    /** Replaces the host list (null empties it). */
    public final void setList(List<HostEntry> entries) {
        synchronized (lock) {
            entryList.clear();
            if (entries != null) {
                entryList.addAll(entries);
            }
            currentIndex = 0;
        }
    }

    /** Replaces the host list and ranks it. */
    public final void updateEntries(List<HostEntry> entries) {
        synchronized (lock) {
            setList(entries);
            Collections.sort(entryList, comparator);
        }
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
        changed.set(mode == Mode.ACTIVE);
        CoreLogger.logMessage(LOG_PREFIX + mode);
    }

    /** Picks the address the next connect uses. */
    @Override
    public final void reset() {
        synchronized (lock) {
            if (entryList.isEmpty()) {
                return;
            }
            HostEntry entry = entryList.get(currentIndex % entryList.size());
            SDKUrlConfig.setConnectAddress(entry.getAddress(true));
        }
    }

    /** The connection to the current host was lost: after too many failures try the next host. */
    @Override
    public final void release() {
        synchronized (lock) {
            lastFailure = System.currentTimeMillis();
            retryCount++;
            if (retryCount >= MAX_RETRY && entryList.size() > 1) {
                retryCount = 0;
                currentIndex = (currentIndex + 1) % entryList.size();
                setMode(currentIndex == 0 ? Mode.NORMAL : Mode.ACTIVE);
            }
        }
    }

    /** The connection was closed on purpose: its failures do not count against the host. */
    @Override
    public final void close() {
        retryCount = 0;
    }

    /** A packet arrived: the current host works. */
    @Override
    public final void clearCache() {
        lastSuccess = System.currentTimeMillis();
        retryCount = 0;
    }

    /** Ranks the list again by the latest probes and starts over from the best host. */
    @Override
    public final void refreshCache() {
        synchronized (lock) {
            Collections.sort(entryList, comparator);
            currentIndex = 0;
        }
    }

    /** Forgets the probe results that are no longer usable. */
    @Override
    public final void flushCache() {
        synchronized (lock) {
            for (HostEntry entry : entryList) {
                if (!entry.isUsable()) {
                    entry.reset();
                }
            }
        }
    }

    public enum Mode {
        NORMAL(0),
        ACTIVE(1),
        RESET(2);

        public final int code;

        Mode(int code) {
            this.code = code;
        }

        public static Mode fromCode(int code) {
            for (Mode mode : values()) {
                if (mode.code == code) {
                    return mode;
                }
            }
            return NORMAL;
        }
    }
}

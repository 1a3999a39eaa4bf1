/*
 * A process-wide counter of received packets, keyed by class name.
 */
package com.igexin.base.core.task.net.socket;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the packets received per packet class.
 */
public final class PacketTracker {

    private static final PacketTracker INSTANCE = new PacketTracker();

    private final Map<String, Integer> counts = new HashMap<>();

    private PacketTracker() {
    }

    public static PacketTracker getInstance() {
        return INSTANCE;
    }

    /**
     * It is synchronized because the shared HashMap does no locking of its own.
     */
    public synchronized void record(String name) {
        Integer count = counts.get(name);
        // A name seen for the first time starts at 1.
        counts.put(name, count == null ? 1 : count + 1);
    }
}

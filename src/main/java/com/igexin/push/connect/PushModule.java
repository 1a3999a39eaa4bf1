package com.igexin.push.connect;

/**
 * The host list as the connection uses it.
 */
public interface PushModule {

    /** Picks the address for the next connect. */
    void reset();

    /** The connection to the current host was lost: move on to the next host. */
    void release();

    void close();

    /** A packet arrived: the current host works. */
    void clearCache();

    void refreshCache();

    void flushCache();
}

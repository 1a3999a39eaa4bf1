package com.igexin.push.connect;

/**
 * A host of the push connection's host list: its URL (the domain) and what its last probe found.
 */
public class HostEntry extends CachedHost {

    public HostEntry() {
    }

    public HostEntry(String url, int port) {
        super(url, port);
    }

    public final String getUrl() {
        return getDomain();
    }

    public final void setUrl(String url) {
        setDomain(url);
    }

    /** Rank of the host in the list: the time its last probe took to connect (lower first). */
    public final long getPriority() {
        return getTimeout();
    }
}

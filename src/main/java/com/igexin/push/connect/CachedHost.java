/*
 * Holds one cached server address: a domain and port, plus a resolved ip, its measured connect
 * time (timeout) and the time it was measured. update records a successful probe, while reset and
 * getAddress drop the ip. getAddress hands out the ip only while it is fresh and unused, and falls
 * back to the domain otherwise. Every public method except toJson is synchronized on the instance.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.util.log.CoreLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class CachedHost {
  private static final String EMPTY = "";

  private final int formatVersion = 1;
  private int failCount;
  private int useCount;
  private String domain;
  public String ip;
  /**
   * Integer.MAX_VALUE and -1 mark an unmeasured timeout and timestamp; toJson leaves out fields
   * that still hold these markers.
   */
  public long timeout = Integer.MAX_VALUE;
  public long timestamp = -1;
  public boolean available = true;
  public int port;

  public CachedHost() {}

  public CachedHost(String domain, int port) {
    this.domain = domain;
    this.port = port;
  }

  private void setPort(int port) {
    this.port = port;
  }

  private void setTimeout(long timeout) {
    this.timeout = timeout;
  }

  private void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  private void setIp(String ip) {
    this.ip = ip;
  }

  private void setAvailable(boolean available) {
    this.available = available;
  }

  private String getIp() {
    return this.ip;
  }

  private int getPort() {
    return this.port;
  }

  private void clear() {
    this.ip = null;
    this.useCount = 0;
    this.available = true;
  }

  /**
   * An ip counts only when it is set, was measured within VALIDITY_MS, and has not yet been handed
   * out with counting on; one counted use makes it invalid until the next update.
   */
  private boolean isValid() {
    return ip != null
        && System.currentTimeMillis() - timestamp <= HostListTiming.VALIDITY_MS
        && useCount <= 0;
  }

  public final synchronized String getDomain() {
    return domain;
  }

  /**
   * With the flag true, a valid ip is returned and its use counted, so the next call finds it
   * invalid. An invalid entry is cleared, logged and counted as a failure, and the domain is
   * returned instead.
   */
  public final synchronized String getAddress(boolean allowInvalidAddress) {
    if (isValid()) {
      if (allowInvalidAddress) {
        useCount++;
      }
      available = false;
      return ip;
    }
    ip = null;
    useCount = 0;
    available = true;
    CoreLogger.print(StringDecoder._se_v1("").intern() + domain);
    if (allowInvalidAddress) {
      failCount++;
    }
    return domain;
  }

  public final synchronized void setDomain(String domain) {
    this.domain = domain;
  }

  public final synchronized void update(String ip, long timeout, long timestamp) {
    this.ip = ip;
    this.timeout = timeout;
    this.timestamp = timestamp;
    this.useCount = 0;
    this.failCount = 0;
    this.available = false;
  }

  public final synchronized void reset() {
    this.ip = null;
    this.timeout = Integer.MAX_VALUE;
    this.timestamp = -1;
    this.available = true;
    this.useCount = 0;
  }

  public final synchronized long getTimeout() {
    return this.timeout;
  }

  /**
   * A stale entry with a recorded failure reports false once and clears failCount, so the next
   * call reports true again.
   */
  public final synchronized boolean isUsable() {
    if (isValid()) {
      return true;
    }
    if (failCount <= 0) {
      return true;
    }
    failCount = 0;
    return false;
  }

  public final synchronized void resetCounters() {
    useCount = 0;
    failCount = 0;
  }

  public final JSONObject toJson() {
    if (domain == null || ip == null) {
      return null;
    }
    JSONObject obj = new JSONObject();
    try {
      obj.put(StringDecoder._se_v1("").intern(), domain);
      obj.put(StringDecoder._se_v1("").intern(), ip);
      if (timeout != Integer.MAX_VALUE) {
        obj.put(StringDecoder._se_v1("").intern(), timeout);
      }
      obj.put(StringDecoder._se_v1("").intern(), port);
      if (timestamp != -1) {
        obj.put(StringDecoder._se_v1("").intern(), timestamp);
      }
      obj.put(StringDecoder._se_v1("").intern(), available);
      obj.put(StringDecoder._se_v1("").intern(), formatVersion);
    } catch (JSONException e) {
      return null;
    }
    return obj;
  }
}

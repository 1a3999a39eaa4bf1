package com.igexin.push.connect;

/**
 * Receives the result of probing a host ({@link XfrTiming.Result}).
 */
public interface XfrProvider {

    void onResult(int result, CachedHost host);
}

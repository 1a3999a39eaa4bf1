package com.igexin.push.connect;

/**
 * Receives the result of probing a host ({@link HostListTiming.Result}).
 */
public interface ProbeResultListener {

    void onResult(int result, CachedHost host);
}

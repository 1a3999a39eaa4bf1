package com.igexin.push.policy;

/**
 * Gives the delay in milliseconds before the next connect attempt.
 */
public interface DelayPolicy {

    long nextDelay();
}

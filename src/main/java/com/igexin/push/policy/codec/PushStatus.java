package com.igexin.push.policy.codec;

/**
 * Login state of the push connection; -1 while not logged in.
 */
public final class PushStatus {

    public static volatile int state = -1;

    private PushStatus() {
    }
}

package com.igexin.connect.socket;

/**
 * Messages of the connection handler (sent with what = type - 1) and actions of the controller.
 */
public final class MessageTypes {

    public static final int INIT = 1;
    public static final int RETRY = 2;
    public static final int CONNECTED = 3;
    public static final int FINISHED = 4;
    public static final int POST_TASK = 5;
    public static final int RESUME = 6;
    public static final int RESET = 7;
    public static final int DESTROY = 8;
    public static final int DEFAULT = 9;

    private static final int[] VALUES = {INIT, RETRY, CONNECTED, FINISHED, POST_TASK, RESUME, RESET, DESTROY, DEFAULT};

    private MessageTypes() {
    }

    public static int[] all() {
        return VALUES.clone();
    }
}

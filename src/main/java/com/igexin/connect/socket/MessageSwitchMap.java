package com.igexin.connect.socket;

/**
 * Maps a message type (index type - 1) to the case of {@link NetHandler} that handles it:
 * 1 connect, 3 connected, 4 closed, 5 close, 6 resume; 0 and 2 do nothing.
 */
final class MessageSwitchMap {

    static final int[] VALUES = {1, 2, 3, 4, 5, 6, 0, 0, 0};

    private MessageSwitchMap() {
    }
}

/*
 * Frame type 37 packet whose body RawFrame keeps as received.
 */
package com.igexin.push.protocol;

/**
 * Frame type 37.
 */
public final class FrameTypeThirtySeven extends RawFrame {

    public FrameTypeThirtySeven() {
        type = 37;
    }
}

/*
 * Frame type 5 packet whose body RawFrame keeps and returns unchanged.
 */
package com.igexin.push.protocol;

/**
 * Frame type 5.
 */
public final class FrameTypeFive extends RawFrame {

    public FrameTypeFive() {
        type = 5;
    }
}

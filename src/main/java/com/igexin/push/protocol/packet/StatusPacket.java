package com.igexin.push.protocol.packet;

/**
 * A data packet that reports a state change.
 */
public class StatusPacket extends OutgoingPacket {
}

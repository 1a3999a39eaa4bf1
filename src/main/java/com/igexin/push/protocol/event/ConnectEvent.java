package com.igexin.push.protocol.event;

/**
 * Event the push dispatcher handles for the connection.
 */
public final class ConnectEvent {
}

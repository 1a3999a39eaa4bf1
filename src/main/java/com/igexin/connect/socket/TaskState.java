package com.igexin.connect.socket;

/**
 * States of a socket task (connect, read loop, write loop).
 */
public enum TaskState {
    RUNNING,
    SUCCESS,
    FAILED,
    STOPPED,
    CANCELLED
}

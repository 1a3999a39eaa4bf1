package com.igexin.push.core.frame;

/**
 * Marks what a request carries as urgent: the scheduler queues such a request ahead of every
 * other task when it is submitted as urgent.
 */
public interface PriorityFrame {
}

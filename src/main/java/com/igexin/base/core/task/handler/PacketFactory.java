package com.igexin.base.core.task.handler;

import com.igexin.base.util.scheduler.task.Task;

/**
 * Makes the packets for a kind of address and tells their kind.
 */
public interface PacketFactory {

    byte kindOf(Task task);

    Task newPacket(Object url, Object next);

    boolean matchesPrefix(Task task);
}

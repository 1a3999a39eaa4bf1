/*
 * Drains packets queued on the shared ConnectionManager and writes each serialized payload to the
 * socket output stream on the calling thread. execute loops under manager.lock: it waits on
 * queueCondition while the queue is empty, polls one packet, notifies the listener, turns the
 * payload into bytes through the serializer chain, then writes and flushes them. stop clears
 * running, marks the task cancelled and signals the condition so a blocked execute wakes and
 * leaves its loop. finish then reports the final state to the listener once and drops it. The wait
 * has no timeout, so a writer blocked on an empty queue resumes only when queueCondition is
 * signalled.
 */
package com.igexin.connect.socket;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base64.ChainLink;
import com.igexin.base.core.task.connect.socket.listener.ResultListener;
import com.igexin.util.log.CoreLogger;

public final class PacketWriter extends BaseTask {

    public ChainLink serializer;
    public StreamWriter output;
    public ResultListener listener;

    public static final int typeId = -2036;
    private static final String EMPTY_STRING = "";

    /**
     * The serializer goes both to the base task and to this field; execute uses the field to turn
     * payloads into bytes.
     */
    public PacketWriter(StreamWriter output, ChainLink serializer) {
        super(typeId, serializer);
        this.serializer = serializer;
        this.output = output;
    }

    private void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final void finish() {
        super.finish();
        CoreLogger.log(StringDecoder._se_v1("").intern());
        if (listener != null) {
            if (state == TaskState.FAILED) {
                // A FAILED task whose errorMessage is empty notifies neither onError nor
                // onComplete.
                if (!TextUtils.isEmpty(errorMessage)) {
                    listener.onError(new Exception(errorMessage));
                }
            } else {
                listener.onComplete();
            }
        }

        // Clearing the listener means a second finish call reports nothing.
        listener = null;
    }

    @Override
    public final void execute() {
        super.execute();
        Thread thread = Thread.currentThread();
        String prefix = StringDecoder._se_v1("").intern();
        CoreLogger.log(prefix + thread + StringDecoder._se_v1("").intern());
        ConnectionManager manager = ConnectionManager.getInstance();
        while (running && !thread.isInterrupted() && !finished) {
            try {
                manager.lock.lock();
                // Wait until a packet is queued or the writer is stopped
                if (manager.pendingTasks.isEmpty() && running) {
                    // await releases the lock while waiting. Because this is an if rather than a
                    // loop, a wakeup with the queue still empty reaches poll, gets null, skips the
                    // write and goes round the outer loop again.
                    manager.queueCondition.await();
                }

                Packet packet = manager.pendingTasks.poll();
                // running is checked again because stop may have run while this thread was
                // waiting.
                if (packet != null && running) {
                    if (output != null && running) {
                        state = TaskState.RUNNING;
                        if (listener != null && running) {
                            listener.onResult(packet);
                        }

                        // A packet with a null payload still reaches the listener but writes
                        // nothing.
                        if (packet.payload != null) {
                            byte[] bytes = (byte[]) serializer.process(null, packet.payload);
                            output.outputStream.write(bytes, 0, bytes.length);
                            output.outputStream.flush();
                        }

                        if (packet.payload != null) {
                            CoreLogger.log(prefix + packet.payload.getClass().getName() + StringDecoder._se_v1("").intern());
                        }
                    }
                }
            } catch (Throwable e) {
                // Any error ends the loop. If stop already set CANCELLED, the state and message
                // stay untouched, so finish reports completion rather than an error.
                running = false;
                if (state != TaskState.CANCELLED) {
                    state = TaskState.FAILED;
                    errorMessage = e.toString();
                }
            } finally {
                // Failures from unlock are ignored so the loop condition is still checked.
                try {
                    manager.lock.unlock();
                } catch (Exception e) {

                }
            }
        }

        // Once finished is set, stop no longer takes the lock or signals.
        finished = true;
        CoreLogger.log(StringDecoder._se_v1("").intern());
    }

    @Override
    public final int getType() {
        return typeId;
    }

    @Override
    public final void stop() {
        // running is cleared before signalling so that the woken writer sees it at the checks
        // after await and in the loop condition.
        running = false;
        state = TaskState.CANCELLED;
        ConnectionManager manager = ConnectionManager.getInstance();
        try {
            if (!finished) {
                manager.lock.lock();
                manager.queueCondition.signalAll();
            }
        } catch (Exception e) {

        } finally {
            try {
                manager.lock.unlock();
            } catch (Exception e) {

            }
        }
    }
}

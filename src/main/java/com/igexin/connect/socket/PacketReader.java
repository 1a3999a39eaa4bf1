/*
 * Runs on a scheduler thread, decoding frames from a StreamReader through the ChainLink config and
 * passing each decoded task to TaskScheduler until stopped, interrupted or failed. When it ends,
 * finish reports to the SocketListener: onError with the stored message after a failure,
 * onComplete otherwise, then drops the listener.
 */
package com.igexin.connect.socket;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.util.log.CoreLogger;
import com.igexin.base.util.scheduler.task.Task;
import com.igexin.base64.ChainLink;
import com.igexin.scheduler.TaskScheduler;
import com.igexin.base.core.task.connect.socket.listener.SocketListener;

public final class PacketReader extends BaseTask {
    private static final String emptyString = "";
    /**
     * Same value passed to the base constructor and returned by getType.
     */
    public static final int PROTOCOL_ID = -2035;
    public SocketListener listener;
    public ChainLink config;
    public StreamReader input;
    private byte[] buffer;

    public PacketReader(StreamReader streamReader, ChainLink chainLink) {
        super(-2035, chainLink);
        config = chainLink;
        input = streamReader;
    }

    private void setListener(SocketListener socketListener) {
        listener = socketListener;
    }

    @Override
    public final void finish() {
        super.finish();
        CoreLogger.logFormatted(StringDecoder._se_v1("").intern(), new Object[0]);
        if (listener != null) {
            // A failure with an empty errorMessage reports nothing, neither onError nor
            // onComplete.
            if (state == TaskState.FAILED) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    listener.onError(new Exception(errorMessage));
                }
            } else {
                listener.onComplete();
            }
        }
        if (buffer != null) {
            buffer = null;
        }
        listener = null;
    }

    @Override
    public final int getType() {
        return -2035;
    }

    /**
     * Only flips flags, so a read blocked in processTyped is not interrupted. STOPPED set first
     * means the exception that follows is not recorded as a failure.
     */
    @Override
    public final void stop() {
        running = false;
        state = TaskState.STOPPED;
    }

    @Override
    public final void execute() {
        super.execute();
        Thread currentThread = Thread.currentThread();
        CoreLogger.log(StringDecoder._se_v1("").intern() + currentThread + StringDecoder._se_v1("").intern());
        while (running && !currentThread.isInterrupted() && !finished) {
            try {
                // config is read on every pass, so setConfig takes effect on the next frame.
                Task task = config.processTyped(null, input);
                if (task != null) {
                    TaskScheduler.getInstance().enqueue(task);
                    TaskScheduler.getInstance().flush();
                } else {
                    CoreLogger.log(StringDecoder._se_v1("").intern());
                }
                state = TaskState.SUCCESS;
            } catch (Throwable throwable) {
                // Any throwable ends the loop; the thread leaves after this pass with finished
                // set.
                running = false;
                if (state != TaskState.STOPPED) {
                    state = TaskState.FAILED;
                    errorMessage = (throwable.getMessage() != null && throwable.getMessage().equals(StringDecoder._se_v1("").intern())) ? StringDecoder._se_v1("").intern() : throwable.toString();
                }
            }
        }
        finished = true;
        CoreLogger.logFormatted(StringDecoder._se_v1("").intern(), new Object[0]);
    }
}

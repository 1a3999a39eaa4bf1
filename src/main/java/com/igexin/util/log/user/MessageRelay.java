/*
 * Collects log text in debuggable builds and relays it through a Messenger tied to the main
 * looper. Until a WHAT_FLUSH message supplies a replyTo Messenger, write buffers the text in a
 * StringBuffer capped near 5120 characters. The flush stores that Messenger and sends everything
 * buffered as one WHAT_SEND message; after that, writes go straight to it. A single instance is
 * created on first use of the holder class.
 */
package com.igexin.util.log.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.check.EnvironmentChecker;
import com.igexin.push.core.AppContextHolder;

public class MessageRelay extends Handler {

    public static final String EMPTY = "";
    private static final String TAG = MessageRelay.class.getSimpleName();
    public static final int WHAT_FLUSH = 0x01;
    public static final int WHAT_SEND = 0x02;
    /**
     * Its binder is what a peer needs to send WHAT_FLUSH to this handler.
     */
    public final Messenger messenger = new Messenger(this);
    private final StringBuffer buffer = new StringBuffer();
    private Messenger replyMessenger;

    private MessageRelay() {
        super(Looper.getMainLooper());
    }

    public static MessageRelay getInstance() {
        return InstanceHolder.getInstance();
    }

    private void handleReplyTo(Message msg) {
        replyMessenger = msg.replyTo;
        boolean hasPending = buffer.length() > 0;
        if (hasPending) {
            sendData(buffer.toString());
            buffer.setLength(0);
        }
    }

    /**
     * Failures, including a null replyMessenger or an exception from the remote send, are logged
     * and the text is dropped.
     */
    private void sendData(String data) {
        try {
            Message msg = Message.obtain();
            msg.what = WHAT_SEND;

            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder._se_v1("").intern(), data);
            msg.setData(bundle);

            replyMessenger.send(msg);
        } catch (Exception e) {
            Log.e(TAG, StringDecoder._se_v1("").intern().concat(String.valueOf(e)));
        }
    }

    private boolean hasPending() {
        boolean hasPending = buffer.length() > 0;
        return hasPending;
    }

    private IBinder getBinder() {
        return messenger.getBinder();
    }

    /**
     * Does nothing unless the app context is debuggable. StringBuffer's synchronized methods guard
     * each append when callers run on different threads.
     */
    public final void write(String data) {
        boolean debuggable = EnvironmentChecker.isDebuggable(AppContextHolder.appContext);
        if (!debuggable) {
            return;
        }

        if (replyMessenger != null) {
            sendData(data);
            return;
        }

        // Buffer until a receiver registers; past the size limit only a marker is appended.
        int pendingLen = buffer.length() + data.length();
        String separator = StringDecoder._se_v1("").intern();
        if (pendingLen < 5120) {
            buffer.append(data).append(separator);
            return;
        }
        // Once the limit is reached, a marker is appended only when the buffer length is at most
        // 5120 and within 135 characters of it. Example: at length 5000 the marker is added, while
        // at length 4900 the text is dropped and nothing is added.
        if (buffer.length() <= 5120 && buffer.length() + 135 > 5120) {
            buffer.append(StringDecoder._se_v1("").intern()).append(separator);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_FLUSH: {
                // Handled the same way as in handleReplyTo: the sender's replyTo is kept, the
                // whole buffer goes out as one message, and the buffer is then emptied.
                this.replyMessenger = msg.replyTo;
                boolean hasPending = buffer.length() > 0;
                if (hasPending) {
                    sendData(buffer.toString());
                    buffer.setLength(0);
                }
                break;
            }
            default: {
                super.handleMessage(msg);
            }
        }
    }

    public static final class InstanceHolder {
        private static final MessageRelay INSTANCE = new MessageRelay();

        private InstanceHolder() {
        }

        public static MessageRelay getInstance() {
            return INSTANCE;
        }
    }
}

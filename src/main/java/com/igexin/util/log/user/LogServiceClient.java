/*
 * Relays log lines between the push service and an app-supplied IUserLoggerInterface, using a
 * singleton Handler on the main looper. init binds to the service, installs the user logger in the
 * buffer, flushes lines held so far and logs the SDK version. Once connected, it sends a message
 * with what=1 whose replyTo is its own Messenger. Messages with what=2 that come back carry a
 * string in their Bundle, which is split on a separator and passed line by line to the buffer.
 */
package com.igexin.util.log.user;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.util.log.CoreLogger;
import com.igexin.push.core.AppContextHolder;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;

public final class LogServiceClient extends Handler implements ServiceConnection {
    public static final String EMPTY = "";
    private static final String TAG_EMPTY = "";
    /**
     * Lines logged before init sets a user logger are held here by UserLogBuffer.
     */
    public LogSink buffer = new UserLogBuffer();
    private Messenger replyMessenger;
    private Messenger serviceMessenger;

    private LogServiceClient() {
        super(Looper.getMainLooper());
    }

    public static LogServiceClient getInstance() {
        return InstanceHolder.getInstance();
    }

    public final void init(Context context, IUserLoggerInterface loggerInterface) {
        // Without a user logger nothing is bound; only a logcat line is written.
        if (loggerInterface == null) {
            Log.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        }

        // Binding uses the application context, so the connection is not tied to the caller's
        // activity.
        context = context.getApplicationContext();
        bind(context);
        buffer.setUserLogger(loggerInterface);
        // Flushing after setUserLogger emits the lines buffered before init.
        buffer.flush();

        String logLine = StringDecoder._se_v1("").intern() + PushManager.getInstance().getVersion(context);
        logLine(logLine);
    }

    public final void bind(Context context) {
        CoreLogger.log(StringDecoder._se_v1("").intern());
        try {
            // The service class comes from the component registry. Any failure to resolve or bind
            // is written to logcat and swallowed.
            Intent intent = new Intent(context, AppContextHolder.ComponentRegistry.getInstance().getServiceClass(context));
            intent.setType(StringDecoder._se_v1("").intern());
            context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            String errorLog = StringDecoder._se_v1("").intern() + e.toString();
            Log.e(StringDecoder._se_v1("").intern(), errorLog);
        }
    }

    public final void logLine(String line) {
        if (buffer != null) {
            buffer.log(line);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        // Only what=2 carries log text; other codes are ignored.
        switch (msg.what) {
            case 2:
                Bundle data = msg.getData();
                String line = data.getString(StringDecoder._se_v1("").intern());
                if (TextUtils.isEmpty(line)) {
                    return;
                }

                String separator = StringDecoder._se_v1("").intern();
                if (line.contains(separator)) {
                    // String.split treats the separator as a regular expression, and trailing
                    // empty pieces are dropped.
                    String[] lines = line.split(separator);
                    for (String s : lines) {
                        buffer.log(s);
                    }
                } else {
                    buffer.log(line);
                }

            default:
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        CoreLogger.log(StringDecoder._se_v1("").intern());
        try {
            this.serviceMessenger = new Messenger(service);
            // One reply Messenger is kept and reused across reconnections, so the service always
            // replies to this handler.
            if (replyMessenger == null) {
                replyMessenger = new Messenger(this);
            }

            // Register this handler with the service so that it sends log lines back
            Message msg = Message.obtain();
            msg.replyTo = replyMessenger;
            msg.what = 1;
            serviceMessenger.send(msg);
        } catch (Exception e) {
            // A failed registration is recorded through the buffer rather than thrown.
            logLine(StringDecoder._se_v1("").intern() + e);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        serviceMessenger = null;

    }

    /**
     * Holder idiom: the JVM creates INSTANCE when getInstance is first called, and class
     * initialization makes that creation happen only once.
     */
    private static final class InstanceHolder {
        private static final LogServiceClient INSTANCE = new LogServiceClient();

        private InstanceHolder() {
        }

        public static LogServiceClient getInstance() {
            return INSTANCE;
        }
    }
}

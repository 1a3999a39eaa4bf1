/*
 * Builds, once per application context, an ordered list of push message handlers and offers each
 * incoming intent to them in that order. Every handler is made by reflection through a (Context,
 * HandlerCallback) constructor, and all of them share one PushMessageReceiver as their callback.
 * The registry also owns one NotificationDisplay and one IntentRetryQueue, both bound to the
 * application context and handed out by the getters.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageHandler;
import com.meizu.cloud.pushsdk.handler.base.MessageArrivedHandler;
import com.meizu.cloud.pushsdk.handler.base.NotifyMessageHandler;
import com.meizu.cloud.pushsdk.handler.base.RegistrationIdHandler;
import com.meizu.cloud.pushsdk.handler.base.SwitchHandler;
import com.meizu.cloud.pushsdk.handler.base.ThroughMessageHandler;
import com.meizu.cloud.pushsdk.handler.dispatch.AdHandler;
import com.meizu.cloud.pushsdk.handler.dispatch.ClickHandler;
import com.meizu.cloud.pushsdk.handler.dispatch.NotificationCancelHandler;
import com.meizu.cloud.pushsdk.handler.dispatch.ReceiverHandler;
import com.meizu.cloud.pushsdk.handler.dispatch.ReportHandler;
import com.meizu.cloud.pushsdk.handler.message.IntentRetryQueue;
import com.meizu.cloud.pushsdk.handler.message.MessageNotifyHandler;
import com.meizu.cloud.pushsdk.handler.message.MessageReportHandler;
import com.meizu.cloud.pushsdk.handler.notification.NotificationDisplay;
import com.meizu.cloud.pushsdk.handler.unregister.UnRegisterHandler;
import com.meizu.cloud.pushsdk.reflect.ClassRef;
import com.meizu.cloud.pushsdk.reflect.ConstructorInvoker;

import java.util.ArrayList;
import java.util.List;

/** The push message chain of this process: each intent goes to the handlers in turn until one takes it. */
public class PushSdkRegistry {

    /**
     * Order is priority. processMessage stops at the first handler that claims an intent, so a
     * class earlier in this array wins any intent that a later one would also take. Two different
     * classes are named MessageArrivedHandler; the one from the dispatch package is written out in
     * full.
     */
    private static final Class<?>[] HANDLERS = {
            RegistrationIdHandler.class, UnRegisterHandler.class, SwitchHandler.class, ThroughMessageHandler.class,
            NotifyMessageHandler.class, MessageArrivedHandler.class, ClickHandler.class,
            com.meizu.cloud.pushsdk.handler.dispatch.MessageArrivedHandler.class, ReceiverHandler.class, ReportHandler.class,
            NotificationCancelHandler.class, AdHandler.class, MessageNotifyHandler.class, MessageReportHandler.class};
    private static PushSdkRegistry instance;
    private final Context context;
    private final List<MessageHandler> handlers = new ArrayList<>();
    private final NotificationDisplay notificationDisplay;
    private final IntentRetryQueue intentRetryQueue;

    private PushSdkRegistry(Context context) {
        this.context = context;
        HandlerCallback callback = new PushMessageReceiver();
        for (Class<?> handlerClass : HANDLERS) {
            // Each listed class is constructed with the application context and the shared
            // callback. The value field of the invoker's result is added as it is, in array order.
            MessageHandler handler = new ConstructorInvoker(new ClassRef(handlerClass), Context.class, HandlerCallback.class)
                    .<MessageHandler>newInstance(context, callback).value;
            handlers.add(handler);
        }
        notificationDisplay = new NotificationDisplay(context);
        intentRetryQueue = new IntentRetryQueue(context);
    }

    public static synchronized PushSdkRegistry getInstance(Context context) {
        // one chain per application (a process has one; a test runner makes one per test)
        if (instance == null || instance.context != context.getApplicationContext()) {
            // The stored context is always the application context, so the identity check above
            // compares like with like. An Activity passed in still maps to its application's
            // chain.
            instance = new PushSdkRegistry(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns true as soon as one handler's handleIntent does, without offering the intent to the
     * rest. False means no handler claimed it.
     */
    public boolean processMessage(Intent intent) {
        for (MessageHandler handler : handlers) {
            if (handler.handleIntent(intent)) {
                return true;
            }
        }
        return false;
    }

    public NotificationDisplay getNotificationDisplay() {
        return notificationDisplay;
    }

    public IntentRetryQueue getIntentRetryQueue() {
        return intentRetryQueue;
    }
}

/*
 * Fans status events out to registered listeners through one process-wide bus. A static anonymous
 * StatusBus keeps a listener list guarded by its own lock. The singleton's notify methods map
 * started, failed and completed to the codes 1, 0 and 2 and call dispatch. Dispatch invokes each
 * listener in registration order on the caller's thread.
 */
package com.huawei.updatesdk.b.observer;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.updatesdk.intent.wrap.IntentWrapper;
import com.huawei.updatesdk.sdk.foundation.log.core.impl.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知管理器
 */
public final class StatusDispatcher {

    /**
     * Created once in the static block and shared by getDispatcher callers and the singleton's
     * notify methods.
     */
    private static StatusBus dispatcher;
    private static StatusDispatcher instance = new StatusDispatcher();

    private StatusDispatcher() {
    }

    static {
        dispatcher = new StatusBus() {
            private final List<StatusListener> listeners = new ArrayList();

            @Override
            public void dispatch(int status, IntentWrapper wrapper) {
                // Listeners are called while the lock is held, so register and unregister calls
                // from other threads wait until every listener has returned.
                synchronized (this.listeners) {
                    for (StatusListener listener : listeners) {
                        listener.onStatusChanged(status, wrapper);
                    }
                }
            }

            @Override
            public void register(StatusListener listener) {
                synchronized (this.listeners) {
                    // Null listeners and listeners already in the list (by equals) are ignored, so
                    // each listener is notified at most once per dispatch.
                    if (listener != null) {
                        if (!this.listeners.contains(listener)) {
                            try {
                                this.listeners.add(listener);
                            } catch (UnsupportedOperationException ex) {
                                ErrorLogger.error(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
                            } catch (ClassCastException ex2) {
                                ErrorLogger.error(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
                            } catch (IllegalArgumentException ex3) {
                                ErrorLogger.error(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
                            }
                        }
                    }
                }
            }

            @Override
            public void unregister(StatusListener listener) {
                synchronized (this.listeners) {
                    try {
                        // Removing a listener that was never registered, or null, leaves the list
                        // unchanged.
                        this.listeners.remove(listener);
                    } catch (UnsupportedOperationException ex) {
                        ErrorLogger.error(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
                    }
                }
            }
        };
    }

    /**
     * 获取通知管理
     */
    public static StatusBus getDispatcher() {
        return dispatcher;
    }

    /**
     * 获取通知管理实例
     */
    public static StatusDispatcher getInstance() {
        return instance;
    }

    /**
     * Each notify method passes the wrapper through as given, so listeners tell the events apart
     * only by the code.
     */
    public void notifyStarted(IntentWrapper wrapper) {
        this.dispatcher.dispatch(1, wrapper);
    }

    public void notifyFailed(IntentWrapper wrapper) {
        this.dispatcher.dispatch(0, wrapper);
    }

    public void notifyCompleted(IntentWrapper wrapper) {
        this.dispatcher.dispatch(2, wrapper);
    }
}

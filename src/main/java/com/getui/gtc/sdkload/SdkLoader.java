/*
 * Loads an SDK through a GtPushInterface on a handler thread of its own, tells a PluginCallback
 * whether that worked, and finds the app's declared service whose class extends a given class.
 * loadSdk puts five strings into a Bundle and posts it; the handler passes the bundle to
 * pushInterface.loadSdk, reports the result and quits its thread, so each instance serves one
 * load. pushInterface has to be set before the message is handled. The package's service list is
 * read once and kept in a static field that all callers share.
 */
package com.getui.gtc.sdkload;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.getui.gtc.util.log.LogUtil;
import com.igexin.push.GtPushInterface;

public final class SdkLoader {

    public Handler handler;
    /**
     * If this is still null when the message is handled, the NullPointerException is caught and
     * the callback is told false.
     */
    public GtPushInterface pushInterface;
    /**
     * This is filled on the first successful read and kept for the life of the process; a failed
     * read leaves it null, so the next call tries again.
     */
    private static PackageInfo packageInfo;


    public SdkLoader(final PluginCallback pluginCallback) {
        // The thread name comes from H1e7ab8b2._se_v1; the thread is started first because
        // getLooper waits until it has a looper.
        final HandlerThread handlerThread = new HandlerThread(H1e7ab8b2._se_v1("").intern());
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public final void handleMessage(Message message) {
                try {
                    // A negative what reports failure without loading; loadSdk always sends 0, so
                    // it takes the load path.
                    if (message.what < 0) {
                        if (pluginCallback != null) {
                            pluginCallback.onLoaded(false);
                        }
                        return;
                    } else {
                        Bundle data = message.getData();
                        boolean load = SdkLoader.this.pushInterface.loadSdk(data);
                        if (pluginCallback != null) {
                            pluginCallback.onLoaded(load);
                        }
                    }
                } catch (Exception e) {
                    // Any exception from the load or from the callback is logged and reported as
                    // not loaded.
                    LogUtil.logException(e);
                    if (pluginCallback != null) {
                        pluginCallback.onLoaded(false);
                    }
                }
                // After this line the looper stops, so later messages to this handler are not
                // handled.
                handlerThread.quit();
            }
        };
    }

    public final void loadSdk(String first, String second, String third, String fourth, String fifth) {
        Bundle bundle = new Bundle();
        // The five arguments are stored, in order, under keys from H1e7ab8b2._se_v1, and the push
        // interface reads the bundle by those keys.
        bundle.putString(H1e7ab8b2._se_v1("").intern(), first);
        bundle.putString(H1e7ab8b2._se_v1("").intern(), second);
        bundle.putString(H1e7ab8b2._se_v1("").intern(), third);
        bundle.putString(H1e7ab8b2._se_v1("").intern(), fourth);
        bundle.putString(H1e7ab8b2._se_v1("").intern(), fifth);
        Message obtain = Message.obtain();
        obtain.setData(bundle);
        obtain.what = 0;
        // sendToTarget queues the message on the handler thread and returns at once; the outcome
        // arrives later through the callback.
        obtain.setTarget(this.handler);
        obtain.sendToTarget();
    }

    public static Pair<ServiceInfo, Class> findServiceForClass(Context context, Class cls) {
        try {
            if (packageInfo == null) {
                packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            }
            // With no declared services the loop is skipped and a pair of nulls is returned.
            if (!(packageInfo.services == null ||
                    packageInfo.services.length <= 0)) {
                for (ServiceInfo serviceInfo : packageInfo.services) {
                    try {
                        // A service class that cannot be loaded or checked is skipped by the empty
                        // catch below.
                        Class<?> serviceClass = Class.forName(serviceInfo.name);
                        // A service whose class is exactly cls is skipped, so only subclasses can
                        // match.
                        if (serviceClass != cls) {
                            // With i starting at 5, superclasses one to four levels above the
                            // service class are compared. For example, if cls is three levels up,
                            // the checks run at i=4, 3 and 2 and match, but a class five levels up
                            // is reached at i=0 and is rejected.
                            int i = 5;
                            Class<?> current = serviceClass;
                            boolean isSubclass;
                            // Walks up to five levels of superclasses looking for the requested class
                            while (true) {
                                if (current == null || cls == null || i <= 0) {
                                    isSubclass = false;
                                    break;
                                } else if (current == cls) {
                                    isSubclass = true;
                                    break;
                                } else if (current.getSuperclass() != null) {
                                    current = current.getSuperclass();
                                    i--;
                                } else {
                                    isSubclass = false;
                                    break;
                                }
                            }
                            if (isSubclass) {
                                // The first matching service in declared order wins.
                                return Pair.create(serviceInfo, serviceClass);
                            }
                        }
                    } catch (Throwable t) {
                    }
                }
            }
        } catch (Throwable t) {
            LogUtil.Holder.getInstance().logger.e(H1e7ab8b2._se_v1("").intern(), t);
        }
        // A pair of nulls means no match or a failed package lookup.
        return Pair.create(null, null);
    }
}

package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.cache.IdCallbackListener;
import com.getui.gtc.service.GtcDispatcher;
import com.igexin.assist.sdk.AssistSdk;
import com.igexin.push.core.AppContextHolder;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.util.log.CoreLogger;
import com.igexin.util.log.user.MessageRelay;

/**
 * The SDK's push service. An app may declare a service of its own that extends this one;
 * it is then the one the push core starts and reports.
 */
public class PushService extends Service {
    /** The push SDK's module number in gtc: its module name there ends with it. */
    private static final int GTC_MODULE = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.context = getApplicationContext();
        AppContextHolder.appContext = AppContextHolder.context;
        if (PushConfig.appContext == null) {
            PushConfig.appContext = AppContextHolder.context;
        }
        PushCore.getInstance().start();
        AssistSdk.getInstance().init(AppContextHolder.context);
        // gtc keeps the device's client id: once known it is broadcast to the app and the push module is loaded
        GtcProvider.setContext(AppContextHolder.context);
        try {
            GtcDispatcher.SingletonHolder.getInstance().fetchCid(new IdCallbackListener(AppContextHolder.context,
                    PushConfig.sdkVersion, GTC_MODULE, PushConfig.appId));
        } catch (Throwable e) {
            // as gtc does itself: its errors must not stop the push service
            CoreLogger.logMessage(e.toString());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushDispatcher.handleIntent(intent);
        PushDispatcher.handleEnableIntent(intent);
        PushDispatcher.reset();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return MessageRelay.getInstance().messenger.getBinder();
    }
}

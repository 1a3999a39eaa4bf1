package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.assist.sdk.AssistSdk;
import com.igexin.push.core.AppContextHolder;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.dispatch.PushDispatcher;

/**
 * The SDK's push service. An app may declare a service of its own that extends this one;
 * it is then the one the push core starts and reports.
 */
public class PushService extends Service {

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
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushDispatcher.handleIntent(intent);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

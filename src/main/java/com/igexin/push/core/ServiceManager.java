package com.igexin.push.core;

import android.content.Intent;
import android.os.Bundle;

/** Hands the push service's events to the app as broadcasts to its own package. */
public final class ServiceManager {
    public static final String ACTION_SUFFIX = ".push.EVENT";
    public static final String KEY_ACTION = "action";
    public static final int ACTION_BIND_ALIAS = 10010 + 1;
    public static final int ACTION_UNBIND_ALIAS = 10010 + 2;

    private static final ServiceManager INSTANCE = new ServiceManager();

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public static Intent createIntent() {
        String pkg = PushConfig.context.getPackageName();
        Intent intent = new Intent(pkg + ACTION_SUFFIX);
        intent.setPackage(pkg);
        return intent;
    }

    public final void dispatch(Bundle bundle) {
        Intent intent = createIntent();
        intent.putExtras(bundle);
        PushConfig.context.sendBroadcast(intent);
    }

    public final void bindAlias(String sn, String result) {
        sendAliasResult(ACTION_BIND_ALIAS, sn, result);
    }

    public final void unbindAlias(String sn, String result) {
        sendAliasResult(ACTION_UNBIND_ALIAS, sn, result);
    }

    private void sendAliasResult(int action, String sn, String result) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ACTION, action);
        bundle.putString("sn", sn);
        bundle.putString("result", result);
        dispatch(bundle);
    }
}

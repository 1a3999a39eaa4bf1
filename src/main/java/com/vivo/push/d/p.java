package com.vivo.push.d;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.e_2;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.HashMap;

final class p extends z {
    public p(com.vivo.push.o pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void a(com.vivo.push.o pushCommand) {
        com.vivo.push.b.o passThroughCommand = (com.vivo.push.b.o) pushCommand;
        e_2.a().a(new com.vivo.push.b.h(String.valueOf(passThroughCommand.f())));
        boolean isEnablePush = ClientConfigManagerImpl.getInstance(this.a_4).isEnablePush();
        String appParamKey = H1e7ab8b2._se_v1("").intern();
        String timestampKey = H1e7ab8b2._se_v1("").intern();
        String tag = H1e7ab8b2._se_v1("").intern();
        if (!isEnablePush) {
            com.vivo.push.util.p.d(tag, H1e7ab8b2._se_v1("").intern() + pushCommand + "");
            com.vivo.push.b.x paramsCommand = new com.vivo.push.b.x(1020L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(timestampKey, String.valueOf(passThroughCommand.f()));
            String appParam = com.vivo.push.util.z.b(this.a_4, this.a_4.getPackageName());
            if (!TextUtils.isEmpty(appParam)) {
                hashMap.put(appParamKey, appParam);
            }
            paramsCommand.a(hashMap);
            e_2.a().a(paramsCommand);
        } else if (!e_2.a().g() || a(com.vivo.push.util.z.c(this.a_4), passThroughCommand.d(), passThroughCommand.i())) {
            UnvarnishedMessage message = passThroughCommand.e();
            if (message != null) {
                int targetType = message.getTargetType();
                String tragetContent = message.getTragetContent();
                com.vivo.push.util.p.d(tag, new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(targetType).append(H1e7ab8b2._se_v1("").intern()).append(tragetContent).toString());
                com.vivo.push.m.b(new q(this, message));
                return;
            }
            com.vivo.push.util.p.a(tag, "");
        } else {
            com.vivo.push.b.x paramsCommand = new com.vivo.push.b.x(1021L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(timestampKey, String.valueOf(passThroughCommand.f()));
            String appParam = com.vivo.push.util.z.b(this.a_4, this.a_4.getPackageName());
            if (!TextUtils.isEmpty(appParam)) {
                hashMap.put(appParamKey, appParam);
            }
            paramsCommand.a(hashMap);
            e_2.a().a(paramsCommand);
        }
    }
}

package com.vivo.push.d;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.e_2;
import com.vivo.push.model.InsideNotificationItem;

import java.util.HashMap;

public final class r extends z {

    public interface a {
        void a();

        void b();
    }

    public r(com.vivo.push.o pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void a(com.vivo.push.o pushCommand) {
        String tag = H1e7ab8b2._se_v1("").intern();
        if (pushCommand == null) {
            com.vivo.push.util.p.a(tag, "");
            return;
        }
        boolean isEnablePush = ClientConfigManagerImpl.getInstance(this.a_4).isEnablePush();
        com.vivo.push.b.q notificationItemCommand = (com.vivo.push.b.q) pushCommand;
        boolean packageCheckPassed = com.vivo.push.util.t.d(this.a_4, this.a_4.getPackageName());
        String appParamKey = H1e7ab8b2._se_v1("").intern();
        String timestampKey = H1e7ab8b2._se_v1("").intern();
        if (!packageCheckPassed) {
            com.vivo.push.b.x paramsCommand = new com.vivo.push.b.x(2101L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(timestampKey, String.valueOf(notificationItemCommand.f()));
            String appParam = com.vivo.push.util.z.b(this.a_4, this.a_4.getPackageName());
            if (!TextUtils.isEmpty(appParam)) {
                hashMap.put(appParamKey, appParam);
            }
            paramsCommand.a(hashMap);
            e_2.a().a(paramsCommand);
            return;
        }
        e_2.a().a(new com.vivo.push.b.h(String.valueOf(notificationItemCommand.f())));
        com.vivo.push.util.p.d(tag, H1e7ab8b2._se_v1("").intern() + this.a_4.getPackageName() + H1e7ab8b2._se_v1("").intern() + isEnablePush);
        if (!isEnablePush) {
            com.vivo.push.b.x paramsCommand = new com.vivo.push.b.x(1020L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(timestampKey, String.valueOf(notificationItemCommand.f()));
            String appParam = com.vivo.push.util.z.b(this.a_4, this.a_4.getPackageName());
            if (!TextUtils.isEmpty(appParam)) {
                hashMap.put(appParamKey, appParam);
            }
            paramsCommand.a(hashMap);
            e_2.a().a(paramsCommand);
        } else if (!e_2.a().g() || a(com.vivo.push.util.z.c(this.a_4), notificationItemCommand.e(), notificationItemCommand.i())) {
            InsideNotificationItem item = notificationItemCommand.d();
            if (item != null) {
                int targetType = item.getTargetType();
                String tragetContent = item.getTragetContent();
                com.vivo.push.util.p.d(tag, new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(targetType).append(H1e7ab8b2._se_v1("").intern()).append(tragetContent).toString());
                com.vivo.push.m.c(new s(this, item, notificationItemCommand));
                return;
            }
            com.vivo.push.util.p.a(tag, H1e7ab8b2._se_v1("").intern());
            com.vivo.push.util.p.c(this.a_4, H1e7ab8b2._se_v1("").intern() + notificationItemCommand.f());
            com.vivo.push.util.e.a(this.a_4, notificationItemCommand.f(), 1027L);
        } else {
            com.vivo.push.b.x paramsCommand = new com.vivo.push.b.x(1021L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(timestampKey, String.valueOf(notificationItemCommand.f()));
            String appParam = com.vivo.push.util.z.b(this.a_4, this.a_4.getPackageName());
            if (!TextUtils.isEmpty(appParam)) {
                hashMap.put(appParamKey, appParam);
            }
            paramsCommand.a(hashMap);
            e_2.a().a(paramsCommand);
        }
    }
}

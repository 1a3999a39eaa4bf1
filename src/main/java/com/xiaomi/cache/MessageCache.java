package com.xiaomi.cache;

import com.xiaomi.a.a.BaseRecord;

import java.util.ArrayList;
import java.util.HashMap;

/** Event store: pending events by type, written to cache files and uploaded from them. */
public interface MessageCache extends com.xiaomi.a.c.a {
    void flush();

    void add(BaseRecord record);

    void setPendingMessages(HashMap<String, ArrayList<BaseRecord>> pendingMessages);

    void sendAll();

    @Override
    default void a(HashMap<String, ArrayList<BaseRecord>> pendingMessages) {
        setPendingMessages(pendingMessages);
    }

    @Override
    default void a(BaseRecord record) {
        add(record);
    }

    @Override
    default void b() {
        sendAll();
    }

    @Override
    default void c() {
        flush();
    }
}

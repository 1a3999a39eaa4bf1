package com.xiaomi.cache;

import com.xiaomi.a.a.BaseRecord;

import java.util.HashMap;

/** Performance store: counters merged by key, written to cache files and uploaded from them. */
public interface CacheStore extends com.xiaomi.a.c.b {
    void uploadCachedFiles();

    void add(BaseRecord record);

    void setEntries(HashMap<String, HashMap<String, BaseRecord>> entries);

    void flushToFiles();

    @Override
    default void a(HashMap<String, HashMap<String, BaseRecord>> entries) {
        setEntries(entries);
    }

    @Override
    default void a(BaseRecord record) {
        add(record);
    }

    @Override
    default void b() {
        flushToFiles();
    }

    @Override
    default void c() {
        uploadCachedFiles();
    }
}

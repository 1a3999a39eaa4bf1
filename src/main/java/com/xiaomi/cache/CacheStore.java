package com.xiaomi.cache;

import com.xiaomi.a.a.d;

import java.util.HashMap;

/** Performance store: counters merged by key, written to cache files and uploaded from them. */
public interface CacheStore extends com.xiaomi.a.c.b {
    void uploadCachedFiles();

    void add(d record);

    void setEntries(HashMap<String, HashMap<String, d>> entries);

    void flushToFiles();

    @Override
    default void a(HashMap<String, HashMap<String, d>> entries) {
        setEntries(entries);
    }

    @Override
    default void a(d record) {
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

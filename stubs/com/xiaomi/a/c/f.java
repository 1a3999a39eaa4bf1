// Stand-in for the Xiaomi push SDK's stats store interface (not served by any reachable registry).
package com.xiaomi.a.c;

import com.xiaomi.a.a.BaseRecord;

public interface f {
    /** Adds a record to the pending ones. */
    void a(BaseRecord record);

    /** Writes the pending records to the cache files. */
    void b();

    /** Uploads the cache files. */
    void c();
}

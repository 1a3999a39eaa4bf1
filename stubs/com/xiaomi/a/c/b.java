// Stand-in for the Xiaomi push SDK's performance store interface (not served by any reachable registry).
package com.xiaomi.a.c;

import com.xiaomi.a.a.BaseRecord;

import java.util.HashMap;

public interface b extends f {
    /** Hands in the map of pending counters by category and source. */
    void a(HashMap<String, HashMap<String, BaseRecord>> pending);
}

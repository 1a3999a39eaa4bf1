// Stand-in for the Xiaomi push SDK's event store interface (not served by any reachable registry).
package com.xiaomi.a.c;

import com.xiaomi.a.a.BaseRecord;

import java.util.ArrayList;
import java.util.HashMap;

public interface a extends f {
    /** Hands in the map of pending events by type. */
    void a(HashMap<String, ArrayList<BaseRecord>> pending);
}

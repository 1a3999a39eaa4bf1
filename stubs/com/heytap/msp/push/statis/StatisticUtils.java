// Stand-in for Heytap's push SDK (not served by any reachable registry): event statistics; keeps the events reported, by event id.
package com.heytap.msp.push.statis;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StatisticUtils {
    public static final Map<String, List<?>> reported = new HashMap<>();

    public static synchronized void statisticEvent(Context context, Map<String, ? extends List<?>> events) {
        reported.putAll(events);
    }
}

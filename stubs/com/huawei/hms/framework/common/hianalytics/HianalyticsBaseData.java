// Stand-in for the report record of Huawei's HMS analytics bridge (not on Maven Central): an ordered key/value map.
package com.huawei.hms.framework.common.hianalytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HianalyticsBaseData {
    private final LinkedHashMap<String, String> data = new LinkedHashMap<>();

    public HianalyticsBaseData put(String key, Object value) {
        data.put(key, String.valueOf(value));
        return this;
    }

    public HianalyticsBaseData put(Map<String, String> values) {
        data.putAll(values);
        return this;
    }

    public LinkedHashMap<String, String> get() {
        return data;
    }
}

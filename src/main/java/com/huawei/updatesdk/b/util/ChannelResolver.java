/*
 * Determines a channel number once per process and exposes it through a singleton. The static
 * block fills a table that maps numbers to string labels, then builds the instance. The
 * constructor first reads a stored number from preferences. If that number is 0, it reads a stored
 * string, takes the part after a separator and maps it back to a number through the table. The
 * chosen value is then logged.
 */
package com.huawei.updatesdk.b.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.updatesdk.sdk.foundation.log.core.impl.ErrorLogger;
import com.huawei.updatesdk.env.check.PreferenceHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public final class ChannelResolver {

    /**
     * 0 means neither lookup produced a channel.
     */
    private int channel = 0;
    private static final Map<Integer, String> stateNames = new HashMap();
    private static ChannelResolver instance;

    private ChannelResolver() {
        // A stored non-zero number takes precedence over the string lookup.
        this.channel = this.readStoredChannel();
        if (this.channel == 0) {
            this.channel = this.findChannel();
        }
        String message = H1e7ab8b2._se_v1("").intern() + this.channel;
        ErrorLogger.info(H1e7ab8b2._se_v1("").intern(), message);
    }

    private String extractValue(String sourceString){
        if(!TextUtils.isEmpty(sourceString)){
            String [] arrayString = sourceString.split(H1e7ab8b2._se_v1("").intern());
            // Only exactly two parts count. A string with no separator, or with two separators
            // between text, yields an empty string, which findChannel treats as no match.
            if(arrayString.length == 2){
                return arrayString[1];
            }
        }
        return "";
    }

    /**
     * 发现升级渠道
     */
    private int findChannel() {
        int ret = 0;
        String channel = "";
        channel = this.extractValue(PreferenceHelper.getString(H1e7ab8b2._se_v1("").intern(), ""));
        if (!TextUtils.isEmpty(channel)) {
            // Linear search of the table by value, where the first entry whose label equals the
            // extracted text supplies the key. HashMap iteration order is unspecified.
            Iterator iterator = stateNames.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry entry = (Entry) iterator.next();
                if (channel.equals(entry.getValue())) {
                    ret = (Integer) entry.getKey();
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * 读取渠道配置
     */
    private int readStoredChannel() {
        int stored;
        stored = PreferenceHelper.getInt(H1e7ab8b2._se_v1("").intern(), 0);
        return stored;
    }

    public static ChannelResolver getInstance() {
        return instance;
    }

    public int getChannel() {
        return this.channel;
    }

    static {
        stateNames.put(1, H1e7ab8b2._se_v1("").intern());
        stateNames.put(2, H1e7ab8b2._se_v1("").intern());
        stateNames.put(3, H1e7ab8b2._se_v1("").intern());
        stateNames.put(4, H1e7ab8b2._se_v1("").intern());
        stateNames.put(5, H1e7ab8b2._se_v1("").intern());
        stateNames.put(6, H1e7ab8b2._se_v1("").intern());
        stateNames.put(7, H1e7ab8b2._se_v1("").intern());
        stateNames.put(8, H1e7ab8b2._se_v1("").intern());
        stateNames.put(8, H1e7ab8b2._se_v1("").intern());
        stateNames.put(9, H1e7ab8b2._se_v1("").intern());
        stateNames.put(10, H1e7ab8b2._se_v1("").intern());
        stateNames.put(11, H1e7ab8b2._se_v1("").intern());
        stateNames.put(12, H1e7ab8b2._se_v1("").intern());
        // 渠道表填充完成后再创建实例
        instance = new ChannelResolver();
    }

}

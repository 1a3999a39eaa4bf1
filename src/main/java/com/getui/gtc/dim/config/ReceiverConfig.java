/*
 * Registers DeviceInfo.receiver for one broadcast action when the singleton is first created, and
 * parses configuration text into override maps held by DeviceInfo. Each parser splits the text
 * into entries, splits each entry into a key and a value, and stores the pair. loadSettings
 * lowercases only keys and fills appOverrides. loadSettingsLowercased lowercases the whole text
 * and fills romOverrides.
 */
package com.getui.gtc.dim.config;

import android.content.IntentFilter;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dim.device.DeviceInfo;
import com.getui.gtc.dim.device.DeviceLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册广播接收器并解析下发的配置
 */
public final class ReceiverConfig {

    /**
     * 内部静态类，实现单例持有
     */
    public static final class SingletonHolder {

        /**
         * Built when SingletonHolder is first loaded, on the first getInstance call, so the
         * receiver registration in the constructor runs once for the class.
         */
        private static final ReceiverConfig instance = new ReceiverConfig((byte) 0);

        /**
         * 获取单例
         *
         * @return {@link ReceiverConfig} 对象单例
         */
        public static ReceiverConfig getInstance() {
            return instance;
        }
    }

    public final Map<String, Integer> levels = new HashMap<>();

    /**
     * 注册广播接收器
     */
    private ReceiverConfig() {
        // Registration is a side effect of construction, so creating the singleton is what starts
        // delivery of this broadcast to DeviceInfo.receiver, through the application-wide context.
        IntentFilter filter = new IntentFilter(H1e7ab8b2._se_v1("").intern());
        GtcProvider.context().registerReceiver(DeviceInfo.receiver, filter);
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    public ReceiverConfig(byte b) {
        this();
    }

    /**
     * 解析配置并写入覆盖表，键转为小写
     *
     * @param s 配置内容
     */
    public static void loadSettings(String s) {

        // Null or empty text returns early and leaves earlier entries in the override map
        // unchanged.
        if (TextUtils.isEmpty(s)) {
            return;
        }

        // String.split treats the separator as a regular expression and drops trailing empty
        // pieces.
        String[] apps = s.split(H1e7ab8b2._se_v1("").intern());
        for (String app : apps) {

            String trimmed = app.trim();
            String separator = H1e7ab8b2._se_v1("").intern();
            String[] text = trimmed.split(separator);
            // Entries with no second field are skipped. Any fields after the second are ignored.
            if (text.length < 2) {
                continue;
            }

            // Only the key is lowercased, so the value keeps its case. A repeated key overwrites
            // the earlier value.
            DeviceInfo.appOverrides.put(text[0].trim().toLowerCase(), text[1].trim());
            DeviceLog.debug(H1e7ab8b2._se_v1("").intern() + text[0].trim() + separator + text[1].trim());
        }
    }

    /**
     * 将整段配置转为小写后解析并写入覆盖表
     *
     * @param s 配置内容
     */
    public static void loadSettingsLowercased(String s) {

        if (TextUtils.isEmpty(s)) {
            return;
        }

        // Lowercasing before splitting makes both keys and values lowercase, unlike loadSettings.
        // The separators are matched against the lowercased text.
        String[] apps = s.toLowerCase().split(H1e7ab8b2._se_v1("").intern());
        for (String app : apps) {

            String trimmed = app.trim();
            String separator = H1e7ab8b2._se_v1("").intern();
            String[] text = trimmed.split(separator);
            if (text.length < 2) {
                continue;
            }

            // A repeated key overwrites the earlier entry in romOverrides.
            DeviceInfo.romOverrides.put(text[0].trim(), text[1].trim());
            DeviceLog.debug(H1e7ab8b2._se_v1("").intern() + text[0].trim() + separator + text[1].trim());
        }
    }
}

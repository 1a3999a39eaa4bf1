/*
 * Reads a service configuration from an app asset once and keeps it in a static field for later
 * calls. loadConfig is synchronized, so concurrent first calls parse the asset only once. Later
 * calls return the stored ServiceConfig without touching the asset.
 */
package com.huawei.hms.framework.network.grs.request.local;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.report.ServiceConfig;
import com.huawei.hms.framework.network.grs.utils.AssetReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取本地配置文件，对外提供服务配置信息查询
 */
public class LocalConfigLoader {
    private static final String TAG = "";
    private static ServiceConfig cachedConfig;

    /**
     * 加载本地服务的配置信息
     *
     * @return 该服务的配置信息，如果没有配置会返回null
     */
    public static synchronized ServiceConfig loadConfig(Context context) {
        ServiceConfig serviceConfig = cachedConfig;
        if (serviceConfig != null) {
            return serviceConfig;
        }
        String configContent =
                AssetReader.readAsset(StringDecoder._se_v1("")
                        .intern(), context);
        // A missing or empty asset returns null and caches nothing, so every later call reads the
        // asset again.
        if (TextUtils.isEmpty(configContent)) {
            return null;
        }
        try {
            JSONObject grsJSON = new JSONObject(configContent);
            JSONObject json = grsJSON.getJSONObject(StringDecoder._se_v1("")
                    .intern());
            JSONArray urls = json.getJSONArray(StringDecoder._se_v1("")
                    .intern());
            List<String> urlList = null;
            // An empty urls array leaves urlList null rather than an empty list, and that null is
            // what setUrls receives.
            if (urls != null && urls.length() > 0) {
                urlList = new ArrayList<String>();
                for (int i = 0; i < urls.length(); i++) {
                    // Each element is converted with toString, so numbers or nested objects are
                    // stored as their JSON text.
                    urlList.add(urls.get(i)
                            .toString());
                }
            }
            cachedConfig = new ServiceConfig();
            cachedConfig.setUrls(urlList);
            cachedConfig.setServiceName(json.getString(StringDecoder._se_v1("")
                    .intern()));
            cachedConfig.setRegion(json.getString(StringDecoder._se_v1("")
                    .intern()));
            cachedConfig.setCacheDuration(json.getInt(StringDecoder._se_v1("")
                    .intern()));
        } catch (JSONException e) {
            Logger.w(TAG,
                    StringDecoder._se_v1("")
                            .intern(), e);
        }
        // If parsing fails before a ServiceConfig is created, this returns null and the next call
        // tries again.
        return cachedConfig;
    }
}

/*
 * A UrlSource that reads its default server url from a JSON asset bundled with the app and caches
 * it after the first successful read. getDefaultUrl takes the first element of a top-level array
 * and walks its entry array. It keeps the url of each entry whose value under a fixed key equals a
 * fixed string, so the last match wins. The source reports itself as local, which
 * AddressQueryPolicy requires before UrlSource refreshes the address, and it takes its country
 * from OtaUpdateManager.
 */
package com.huawei.updatesdk.config;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.updatesdk.log.UpdateLog;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetUrlSource extends UrlSource {
    /**
     * Empty means not loaded yet. A failed read leaves it empty, so the asset is read again on the
     * next call.
     */
    private String defaultUrl = "";

    /**
     * Reads the stream into a buffer sized by available() with a single read call, logs the byte
     * count and decodes the bytes with a fixed charset.
     */
    private String readAsset(Context context, String file) throws IOException {
        // 获取Assets
        InputStream inputStream = context.getAssets().open(file);

        // 获取文件的字节数
        int lenght = inputStream.available();
        byte[] buffer = new byte[lenght];
        int count = inputStream.read(buffer);

        UpdateLog.info(H1e7ab8b2._se_v1("").intern(),
                H1e7ab8b2._se_v1("").intern() + count);

        inputStream.close();

        // 字节转化为字符串
        String result = new String(buffer, H1e7ab8b2._se_v1("").intern());

        return result;
    }

    @Override
    public String getServiceId() {
        return H1e7ab8b2._se_v1("").intern();
    }

    @Override
    public String getDefaultUrl(Context aContext) {
        // A cache hit skips the asset read entirely.
        if (!TextUtils.isEmpty(defaultUrl)) {
            return defaultUrl;
        }
        try {
            String assetName = H1e7ab8b2._se_v1("").intern();
            String result = readAsset(aContext, assetName);
            JSONObject jsonObject = new JSONObject(result);
            // getJSONArray and getJSONObject throw on a missing key or an empty array. The catch
            // below logs this, and the method returns whatever defaultUrl holds, which may be
            // empty.
            JSONObject firstObject = jsonObject.getJSONArray(H1e7ab8b2._se_v1("").intern()).getJSONObject(0);
            JSONArray entryArray = firstObject.getJSONArray(H1e7ab8b2._se_v1("").intern());
            for (int i = 0; i < entryArray.length(); i++) {
                JSONObject subObject = entryArray.getJSONObject(i);
                String value = subObject.getString(H1e7ab8b2._se_v1("").intern());
                if (TextUtils.equals(H1e7ab8b2._se_v1("").intern(), value)) {
                    JSONObject innerObject = subObject.getJSONObject(H1e7ab8b2._se_v1("").intern());
                    defaultUrl = innerObject.getString(H1e7ab8b2._se_v1("").intern());
                }
            }
        } catch (Exception exception) {
            UpdateLog.error(H1e7ab8b2._se_v1("").intern(),
                    H1e7ab8b2._se_v1("").intern());
        }
        return defaultUrl;
    }

    /**
     * This source ignores the server list.
     */
    @Override
    public void onServerList(List<String> serverList) {
        //do nothing
    }

    @Override
    public String getCountry() {
        return OtaUpdateManager.getInstance().getCountry();
    }

    /**
     * true is what AddressQueryPolicy.canQuery requires, so refreshServerAddress can query for
     * this source.
     */
    @Override
    public boolean isLocalSource() {
        return true;
    }
}

/*
 * Parses the app's local GRS JSON configuration into state inherited from LocalConfigLoader:
 * serviceModel, countryRules and the ready flag. The constructor chooses a config name and loads
 * it through loadLocalConfig. The three parse overrides each return 0 on success and -1 on
 * failure. Any JSONException is logged and turned into -1 rather than thrown.
 */
package com.huawei.hms.framework.network.grs.parser;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.local.model.LocalConfig;
import com.huawei.hms.framework.network.grs.local.model.LocalServiceInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the local GRS configuration JSON files of the app.
 */
public class JsonConfigParser extends LocalConfigLoader {

    /**
     * countryEnabled is stored before loading starts, so it is already set while loadLocalConfig
     * runs.
     */
    public JsonConfigParser(Context context, boolean checkCountry) {
        this.countryEnabled = checkCountry;
        String assetsName = GrsApp.getInstance().getAppConfigName();

        Logger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + assetsName);
        String name;
        // An empty app config name falls back to a built-in constant name.
        if (TextUtils.isEmpty(assetsName)) {
            name = H1e7ab8b2._se_v1("").intern();
        } else {
            name = assetsName;
        }
        // ready is set only when loading returns 0; any other result leaves it unchanged.
        if (loadLocalConfig(name, context, true) == 0) {
            ready = true;
        }
    }

    @Override
    public int parseLocalJson(String source) {

        String servicename = H1e7ab8b2._se_v1("").intern();
        // A new LocalConfig replaces the old model before parsing, so a failed parse leaves a
        // partly filled new model, not the previous one.
        serviceModel = new LocalConfig();
        JSONObject applicationJsonObj = null;
        try {
            applicationJsonObj = new JSONObject(source);
        } catch (JSONException e) {
            Logger.w(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern(), e);
            return -1;
        }


        String config = H1e7ab8b2._se_v1("").intern();
        JSONArray servicePatternJsonArray = null;
        JSONObject serviceJsonObj = null;
        try {
            // Only the first element of the config array is read; an empty array makes
            // getJSONObject throw, which gives -1.
            servicePatternJsonArray = applicationJsonObj.getJSONArray(config);
            serviceJsonObj = servicePatternJsonArray.getJSONObject(0);
        } catch (JSONException e) {
            Logger.w(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern(), e);
            return -1;
        }

        try {
            // A missing version field makes getString throw, so the parse fails with -1.
            String version = serviceJsonObj.getString(H1e7ab8b2._se_v1("").intern());
            serviceModel.setVersion(version);
        } catch (JSONException e) {
            Logger.w(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern(), e);
            return -1;
        }

        JSONArray defaultArray = null;
        try {
            // The default array must exist and be non-empty; its contents are not read here.
            defaultArray = serviceJsonObj.getJSONArray(H1e7ab8b2._se_v1("").intern());
            if (defaultArray == null || defaultArray.length() == 0) {
                return -1;
            }


            // The service array is optional: when it is missing the parse still returns 0.
            if (serviceJsonObj.has(servicename)) {
                JSONArray jsonArray = serviceJsonObj.getJSONArray(servicename);
                parseServices(jsonArray);
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern(), e);
            return -1;
        }
    }

    @Override
    public int parseCountryJson(String source) {
        String servicename = H1e7ab8b2._se_v1("").intern();
        String countriesKey = H1e7ab8b2._se_v1("").intern();
        String TAG = H1e7ab8b2._se_v1("").intern();
        // countryRules is replaced on every call, so rules from an earlier parse never carry over.
        countryRules = new ArrayList<>(16);

        JSONObject countryJsonObj = null;
        JSONArray countriesJsonArray = null;
        try {
            countryJsonObj = new JSONObject(source);
            // The primary key is tried first and then a fallback key. If neither exists, the error
            // is logged and the null array below gives -1.
            if (countryJsonObj.has(countriesKey)) {
                countriesJsonArray = countryJsonObj.getJSONArray(countriesKey);
            } else {
                String fallbackCountriesKey = H1e7ab8b2._se_v1("").intern();
                if (countryJsonObj.has(fallbackCountriesKey)) {
                    countriesKey = fallbackCountriesKey;
                    countriesJsonArray = countryJsonObj.getJSONArray(countriesKey);
                } else {
                    Logger.e(TAG, H1e7ab8b2._se_v1("").intern());
                }
            }
            if (countriesJsonArray == null) {
                return -1;
            }
            // An empty countries array is a success and leaves countryRules empty.
            if (countriesJsonArray.length() == 0) {
                return 0;
            }

            for (int i = 0; i < countriesJsonArray.length(); i++) {
                JSONObject contryJson = countriesJsonArray.getJSONObject(i);
                LocalServiceInfo serviceInfo = new LocalServiceInfo();
                // name, url and code are all required; if any is missing, getString throws and the
                // whole parse returns -1.
                serviceInfo.setName(contryJson.getString(H1e7ab8b2._se_v1("").intern()));
                serviceInfo.setUrl(contryJson.getString(H1e7ab8b2._se_v1("").intern()));
                serviceInfo.setCode(contryJson.getString(H1e7ab8b2._se_v1("").intern()));
                JSONArray serviceJsonArray = null;
                String servicesArrayKey = H1e7ab8b2._se_v1("").intern();
                // The service list may sit under servicename or under a second constant key, and
                // servicename wins when both exist.
                if (contryJson.has(servicename)) {
                    servicesArrayKey = servicename;
                    serviceJsonArray = contryJson.getJSONArray(servicesArrayKey);
                } else if (contryJson.has(servicesArrayKey)) {
                    serviceJsonArray = contryJson.getJSONArray(servicesArrayKey);
                } else {
                    Logger.w(TAG, H1e7ab8b2._se_v1("").intern());
                }
                Set<String> set = new HashSet<>(16);
                // One country with no usable service list fails the whole parse, but the entries
                // added so far stay. For example, with 3 countries where the second has none,
                // countryRules holds 1 entry and the result is -1.
                if (serviceJsonArray == null || serviceJsonArray.length() == 0) {
                    return -1;
                }
                for (int j = 0; j < serviceJsonArray.length(); j++) {
                    // Each element must be a string for this cast; duplicate names collapse into
                    // one entry in the set.
                    set.add((String) serviceJsonArray.get(j));
                }
                serviceInfo.setServices(set);
                countryRules.add(serviceInfo);
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(TAG, H1e7ab8b2._se_v1("").intern(), e);
            return -1;
        }
    }

    @Override
    public int parseDefaultJson(String source) {
        // Passes the work to the inherited loadServicesFromJson and returns its status code
        // unchanged.
        int result = loadServicesFromJson(source);
        return result;
    }


}

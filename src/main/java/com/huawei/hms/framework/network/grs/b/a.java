package com.huawei.hms.framework.network.grs.b;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class a {
    public com.huawei.hms.framework.network.grs.local.model.a a;

    public Map<String, String> c_3 = new ConcurrentHashMap<>(16);

    public List<com.huawei.hms.framework.network.grs.local.model.b> b;

    public boolean d = false;

    public boolean e = false;

    public Set<String> f_3 = new HashSet<>(16);

    /**
     * Loads every asset file whose name matches the config pattern.
     *
     * @param context Context
     * @return 0 if at least one asset file was loaded, otherwise -1
     */
    private int a(Context context) {
        String tag = H1e7ab8b2._se_v1("").intern();
        int local = -1;
        try {
            String[] listFiles = context.getAssets().list("");
            if (listFiles != null && listFiles.length > 0) {
                for (String str : listFiles) {
                    if (Pattern.matches(H1e7ab8b2._se_v1("").intern(), str)
                            && g(com.huawei.hms.framework.network.grs.d.c.a(str, context)) == 0) {
                        Logger.i(tag, H1e7ab8b2._se_v1("").intern());
                        local = 0;
                    }
                }
            }
        } catch (IOException e) {
            Logger.w(tag, H1e7ab8b2._se_v1("").intern());
        }
        return local;
    }

    /**
     * Loads the given config file, then the matching config files in the assets directory.
     *
     * @param fileName Name of the config file
     * @param context Context
     * @param isCountryEnabled Whether a failure to load the config file fails the whole load
     * @return 0 on success, -1 if the config file could not be loaded and {@code isCountryEnabled} is set
     */
    public int a(String fileName, Context context, boolean isCountryEnabled) {
        if (a(fileName, context) != 0) {
            if (isCountryEnabled) {
                return -1;
            }
        }
        a(context);
        return 0;
    }

    /**
     * Get the parsed service model
     *
     * @return the service model, or null if none was parsed
     */
    public com.huawei.hms.framework.network.grs.local.model.a a() {
        return a;
    }

    private Map<String, String> a(List<com.huawei.hms.framework.network.grs.local.model.b> countries,
        GrsBaseInfo grsBaseInfo, String country) {
        Map<String, String> map = new ConcurrentHashMap<String, String>(16);
        map.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        for (com.huawei.hms.framework.network.grs.local.model.b rule : countries) {
            if (rule.a().contains(grsBaseInfo.getIssueCountry())) {
                map.put(grsBaseInfo.getIssueCountry(), rule.b());
            }
            if (rule.a().contains(grsBaseInfo.getRegCountry())) {
                map.put(grsBaseInfo.getRegCountry(), rule.b());
            }
            if (rule.a().contains(grsBaseInfo.getSerCountry())) {
                map.put(grsBaseInfo.getSerCountry(), rule.b());
            }
            if (rule.a().contains(country)) {
                Logger.v(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
                map.put(country, rule.b());
            }
        }
        return map;
    }

    private int f(String source) {
        if (TextUtils.isEmpty(source)) {
            return -1;
        }
        int countryResult = 0;
        if (e) {
            countryResult = b(source);
        }
        if (countryResult != 0) {
            return countryResult;
        }
        int defaultResult = a(source);
        if (defaultResult != 0) {
            return defaultResult;
        }
        return e(source);
    }

    private int g(String source) {
        if (TextUtils.isEmpty(source)) {
            return -1;
        }
        int countryResult = 0;
        if (e) {
            if (b == null || b.isEmpty()) {
                countryResult = c(source);
                if (countryResult != 0) {
                    return countryResult;
                }
            }
        }
        int serviceResult = d(source);
        if (serviceResult != 0) {
            return serviceResult;
        }
        return 0;
    }

    private int a(String fileName, Context context) {
        String source = com.huawei.hms.framework.network.grs.d.c.a(fileName, context);
        int result = f(source);
        if (result == 0) {
            Logger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            return 0;
        }
        return -1;
    }

    public Set<String> b() {
        return f_3;
    }

    public void b(JSONArray services) throws JSONException {
        if (services == null || services.length() == 0) {
            return;
        }
        for (int i = 0; i < services.length(); i++) {
            JSONObject service = services.getJSONObject(i);
            com.huawei.hms.framework.network.grs.local.model.c service1 =
                new com.huawei.hms.framework.network.grs.local.model.c();
            String serviceName = service.getString(H1e7ab8b2._se_v1("").intern());
            service1.b(serviceName);
            if (f_3.contains(serviceName)) {
                continue;
            }
            f_3.add(serviceName);
            if (e) {
                service1.c(service.getString(H1e7ab8b2._se_v1("").intern()));
                JSONArray serviceRules = service.getJSONArray(H1e7ab8b2._se_v1("").intern());
                for (int j = 0; j < serviceRules.length(); j++) {
                    JSONObject serviceRule = (JSONObject) serviceRules.get(j);
                    com.huawei.hms.framework.network.grs.local.model.d sn =
                        new com.huawei.hms.framework.network.grs.local.model.d();
                    String countryKey = H1e7ab8b2._se_v1("").intern();
                    if (serviceRule.has(countryKey)) {
                        sn.a(serviceRule.getString(countryKey));
                    } else {
                        countryKey = H1e7ab8b2._se_v1("").intern();
                        if (serviceRule.has(countryKey)) {
                            sn.a(serviceRule.getString(countryKey));
                        } else {
                            Logger.v(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
                            sn.a(H1e7ab8b2._se_v1("").intern());
                        }
                    }
                    JSONObject values = serviceRule.getJSONObject(H1e7ab8b2._se_v1("").intern());
                    Map<String, String> urls = new HashMap<String, String>(16);
                    Iterator<String> keys = values.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        urls.put(key, values.getString(key));
                    }
                    sn.a(urls);
                    service1.a(sn.b(), sn);
                }
                List<com.huawei.hms.framework.network.grs.local.model.b> rulesList = null;
                String groupRulesKey = H1e7ab8b2._se_v1("").intern();
                if (service.has(groupRulesKey)) {
                    rulesList = a(service.getJSONArray(groupRulesKey));
                } else {
                    groupRulesKey = H1e7ab8b2._se_v1("").intern();
                    if (service.has(groupRulesKey)) {
                        rulesList = a(service.getJSONArray(groupRulesKey));
                    } else {
                        Logger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
                    }
                }
                service1.a(rulesList);
                if (a == null) {
                    a = new com.huawei.hms.framework.network.grs.local.model.a();
                }
                a.a(serviceName, service1);
            }
        }
    }

    public int c(String source) {
        JSONArray rules = null;
        String rulesKey = H1e7ab8b2._se_v1("").intern();
        String tag = H1e7ab8b2._se_v1("").intern();
        String groupRulesKey = H1e7ab8b2._se_v1("").intern();
        b = new ArrayList<com.huawei.hms.framework.network.grs.local.model.b>(16);
        try {
            JSONObject jsonObject = new JSONObject(source);
            if (jsonObject.has(rulesKey)) {
                rules = jsonObject.getJSONArray(rulesKey);
            } else if (jsonObject.has(groupRulesKey)) {
                rulesKey = groupRulesKey;
                rules = jsonObject.getJSONArray(rulesKey);
            } else {
                Logger.e(tag, H1e7ab8b2._se_v1("").intern());
            }
            if (rules == null) {
                return -1;
            }
            b.addAll(a(rules));
            return 0;
        } catch (JSONException e) {
            Logger.w(tag, H1e7ab8b2._se_v1("").intern(), e);
            return -1;
        }
    }

    public List<com.huawei.hms.framework.network.grs.local.model.b> a(JSONArray groupRules) {
        List<com.huawei.hms.framework.network.grs.local.model.b> countryRules;
        String rulesKey = H1e7ab8b2._se_v1("").intern();
        String tag = H1e7ab8b2._se_v1("").intern();
        String groupRulesKey = H1e7ab8b2._se_v1("").intern();
        if (groupRules == null || groupRules.length() == 0) {
            return new ArrayList<com.huawei.hms.framework.network.grs.local.model.b>();
        }
        try {
            countryRules = new ArrayList<com.huawei.hms.framework.network.grs.local.model.b>(16);
            for (int j = 0; j < groupRules.length(); j++) {
                JSONObject rule = groupRules.getJSONObject(j);
                com.huawei.hms.framework.network.grs.local.model.b bv =
                    new com.huawei.hms.framework.network.grs.local.model.b();
                bv.b(rule.getString(H1e7ab8b2._se_v1("").intern()));
                bv.c(rule.getString(H1e7ab8b2._se_v1("").intern()));
                bv.a(rule.getString(H1e7ab8b2._se_v1("").intern()));
                JSONArray countryRuleList = null;
                if (rule.has(rulesKey)) {
                    countryRuleList = rule.getJSONArray(rulesKey);
                } else if (rule.has(groupRulesKey)) {
                    countryRuleList = rule.getJSONArray(groupRulesKey);
                } else {
                    Logger.w(tag, H1e7ab8b2._se_v1("").intern());
                }
                Set<String> countryList = new HashSet<String>(16);
                if (countryRuleList == null || countryRuleList.length() == 0) {
                    return new ArrayList<com.huawei.hms.framework.network.grs.local.model.b>();
                }
                for (int i = 0; i < countryRuleList.length(); i++) {
                    countryList.add((String) countryRuleList.get(i));
                }
                bv.a(countryList);
                countryRules.add(bv);
            }
            return countryRules;
        } catch (JSONException e) {
            Logger.w(tag, H1e7ab8b2._se_v1("").intern(), e);
            return new ArrayList<com.huawei.hms.framework.network.grs.local.model.b>();
        }
    }

    /**
     * Get the Value of the specified key in the service
     *
     * @param context Context
     * @param resultSaver passed on when resolving the country
     * @param grsBaseInfo GrsBaseInfo
     * @param serviceName Service name
     * @param key Key name
     * @param guess passed on when resolving the country
     * @return the value, or null if the service config can not be resolved
     */
    public String a(Context context, com.huawei.hms.framework.network.grs.a.a resultSaver, GrsBaseInfo grsBaseInfo,
        String serviceName, String key, boolean guess) {
        Map<String, String> configMap = a(context, resultSaver, grsBaseInfo, serviceName, guess);
        if (configMap == null) {
            Object[] arrayOfObjects = new Object[1];
            arrayOfObjects[0] = serviceName;
            Logger.w(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern(), arrayOfObjects);
        } else {
            return configMap.get(key);
        }
        return null;
    }

    public Map<String, String> a(Context context, com.huawei.hms.framework.network.grs.a.a resultSaver,
        GrsBaseInfo grsBaseInfo, String serviceName, boolean guess) {
        if (!d) {
            return null;
        }
        com.huawei.hms.framework.network.grs.local.model.a model = a;
        String tag = H1e7ab8b2._se_v1("").intern();
        if (model == null) {
            Logger.w(tag, H1e7ab8b2._se_v1("").intern());
            return null;
        }
        com.huawei.hms.framework.network.grs.local.model.c service = model.a(serviceName);
        if (service == null) {
            Object[] arrayOfObjects = new Object[1];
            arrayOfObjects[0] = serviceName;
            Logger.w(tag, H1e7ab8b2._se_v1("").intern(), arrayOfObjects);
            return null;
        }
        String country = f.a(context, resultSaver, service.b(), grsBaseInfo, guess);
        if (country == null) {
            Object[] arrayOfObjects = new Object[1];
            arrayOfObjects[0] = service.b();
            Logger.w(tag, H1e7ab8b2._se_v1("").intern(), arrayOfObjects);
            return null;
        }
        Map<String, String> map;
        List<com.huawei.hms.framework.network.grs.local.model.b> countryRuleList = service.a();
        if (countryRuleList != null && countryRuleList.size() != 0) {
            map = a(countryRuleList, grsBaseInfo, country);
        } else {
            map = c_3;
        }

        com.huawei.hms.framework.network.grs.local.model.d countryConfig = service.a(map.get(country));
        if (countryConfig == null) {
            return null;
        }
        return countryConfig.a();
    }

    public void a(GrsBaseInfo grsBaseInfo) {
        c_3.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        if (b != null && !b.isEmpty()) {
            for (com.huawei.hms.framework.network.grs.local.model.b rule : b) {
                if (rule.a().contains(grsBaseInfo.getIssueCountry())) {
                    c_3.put(grsBaseInfo.getIssueCountry(), rule.b());
                }
                if (rule.a().contains(grsBaseInfo.getRegCountry())) {
                    c_3.put(grsBaseInfo.getRegCountry(), rule.b());
                }
                if (rule.a().contains(grsBaseInfo.getSerCountry())) {
                    c_3.put(grsBaseInfo.getSerCountry(), rule.b());
                }
            }
            b = null;
        }
    }

    public boolean c() {
        return d;
    }

    /**
     * Parses config content; called last when loading a config file.
     *
     * @param source Content of the file
     * @return 0 on success
     */
    public abstract int e(String source);

    /**
     * Parses config content; called when loading a config file, after the country parse.
     *
     * @param source Content of the file
     * @return 0 on success
     */
    public abstract int a(String source);

    /**
     * Parses config content; called first when loading a config file, only if country support is enabled.
     *
     * @param source Content of the file
     * @return 0 on success
     */
    public abstract int b(String source);

    /**
     * Parse the services array of the given config content
     *
     * @param source Content of the file
     * @return 0 on success, -1 on a parse error
     */
    public int d(String source) {
        try {
            JSONObject jsonObject = new JSONObject(source);
            JSONArray services = jsonObject.getJSONArray(H1e7ab8b2._se_v1("").intern());
            b(services);
            return 0;
        } catch (JSONException e) {
            Logger.w(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern(), e);
            return -1;
        }
    }
}

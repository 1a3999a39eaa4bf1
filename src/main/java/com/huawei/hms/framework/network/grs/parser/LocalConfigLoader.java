/*
 * Parses local route config JSON from the app's assets into a LocalConfig and answers key lookups
 * from it. loadLocalConfig first reads one named file through parseConfigFile, which runs the
 * subclass parsers. It then scans the assets for file names that match a pattern and feeds each
 * match through parseAssetConfig, which loads file-level country groups once and then the services
 * array. Services, their groups and their address sets accumulate in serviceModel across files,
 * and the first definition of a service name is the one kept. A lookup resolves a country from the
 * service's policy, maps that country to a group name and returns that group's addresses.
 */
package com.huawei.hms.framework.network.grs.parser;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.core.ResultSaver;
import com.huawei.hms.framework.network.grs.local.model.LocalConfig;
import com.huawei.hms.framework.network.grs.local.model.LocalResourceInfo;
import com.huawei.hms.framework.network.grs.local.model.LocalServiceEntry;
import com.huawei.hms.framework.network.grs.local.model.LocalServiceInfo;
import com.huawei.hms.framework.network.grs.utils.AssetReader;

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

public abstract class LocalConfigLoader {
    /**
     * Created by parseServices for the first service entry built while countryEnabled is set. If
     * no entry is built it stays null, and getServiceConfig then returns null.
     */
    public LocalConfig serviceModel;

    /**
     * Maps a country to a group name. It is filled by initCountryRuleMap from the file-level
     * groups and used for services that declare no groups of their own.
     */
    public Map<String, String> countryRuleMap = new ConcurrentHashMap<>(16);

    /**
     * File-level country groups from loadCountryRules. parseAssetConfig loads them only while this
     * is null or empty, and initCountryRuleMap resets it to null after copying them into
     * countryRuleMap.
     */
    public List<LocalServiceInfo> countryRules;

    /**
     * getServiceConfig returns null while this is false.
     */
    public boolean ready = false;

    /**
     * When false, parseConfigFile skips parseCountryJson, parseAssetConfig skips country groups,
     * and parseServices records service names without building entries.
     */
    public boolean countryEnabled = false;

    /**
     * Service names already seen across all loaded files. A later service with the same name is
     * skipped, so the first definition wins.
     */
    public Set<String> serviceNames = new HashSet<>(16);

    /**
     * Loads every asset file whose name matches the config pattern.
     *
     * @param context Context
     * @return 0 if at least one asset file was loaded, otherwise -1
     */
    private int loadAssetConfigs(Context context) {
        String tag = H1e7ab8b2._se_v1("").intern();
        // Starts at -1 and becomes 0 once any matching file parses with 0. Files that fail later
        // do not reset it.
        int local = -1;
        try {
            // Lists the root of the assets directory. An IOException ends the scan, but services
            // parsed before it stay in the model.
            String[] listFiles = context.getAssets().list("");
            if (listFiles != null && listFiles.length > 0) {
                for (String fileName : listFiles) {
                    // Pattern.matches requires the whole file name to match. The &&
                    // short-circuits, so files that do not match are never read.
                    if (Pattern.matches(H1e7ab8b2._se_v1("").intern(), fileName)
                            && parseAssetConfig(AssetReader.readAsset(fileName, context)) == 0) {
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
    public int loadLocalConfig(String fileName, Context context, boolean isCountryEnabled) {
        // A failure here stops the load only when isCountryEnabled is set. Otherwise the asset
        // scan still runs and 0 is returned; for example, a missing file with the flag off still
        // returns 0.
        if (loadConfigFile(fileName, context) != 0) {
            if (isCountryEnabled) {
                return -1;
            }
        }
        // The return value depends only on the named file; whether any asset config loaded does
        // not affect it.
        loadAssetConfigs(context);
        return 0;
    }

    /**
     * Get the parsed service model
     *
     * @return the service model, or null if none was parsed
     */
    public LocalConfig getLocalConfig() {
        return serviceModel;
    }

    /**
     * Per-service counterpart of initCountryRuleMap that also maps the resolved country. It starts
     * from one preset entry, then for each group puts every one of the issue, registration,
     * service and resolved countries that the group lists. A later group overwrites an earlier one
     * for the same country; for example, groups A {CN} and B {CN, DE} with country CN map CN to B.
     */
    private Map<String, String> buildCountryRuleMap(List<LocalServiceInfo> countries,
        GrsBaseInfo grsBaseInfo, String country) {
        Map<String, String> map = new ConcurrentHashMap<String, String>(16);
        map.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        for (LocalServiceInfo rule : countries) {
            if (rule.getCountries().contains(grsBaseInfo.getIssueCountry())) {
                map.put(grsBaseInfo.getIssueCountry(), rule.getName());
            }
            if (rule.getCountries().contains(grsBaseInfo.getRegCountry())) {
                map.put(grsBaseInfo.getRegCountry(), rule.getName());
            }
            if (rule.getCountries().contains(grsBaseInfo.getSerCountry())) {
                map.put(grsBaseInfo.getSerCountry(), rule.getName());
            }
            if (rule.getCountries().contains(country)) {
                Logger.v(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
                map.put(country, rule.getName());
            }
        }
        return map;
    }

    /**
     * Returns -1 for empty input. Otherwise it runs parseCountryJson (only when countryEnabled is
     * set), then parseLocalJson, then parseDefaultJson, and returns the first nonzero result, so 0
     * means every parser that ran succeeded.
     */
    private int parseConfigFile(String source) {
        if (TextUtils.isEmpty(source)) {
            return -1;
        }
        int countryResult = 0;
        if (countryEnabled) {
            countryResult = parseCountryJson(source);
        }
        if (countryResult != 0) {
            return countryResult;
        }
        int defaultResult = parseLocalJson(source);
        if (defaultResult != 0) {
            return defaultResult;
        }
        return parseDefaultJson(source);
    }

    /**
     * Same input check as parseConfigFile, but this path uses the base-class parsers, not the
     * abstract ones.
     */
    private int parseAssetConfig(String source) {
        if (TextUtils.isEmpty(source)) {
            return -1;
        }
        int countryResult = 0;
        if (countryEnabled) {
            // File-level groups are read from the first asset that needs them. Once countryRules
            // is non-empty, the groups in later assets are ignored. If loading the groups fails,
            // this file's services are not parsed.
            if (countryRules == null || countryRules.isEmpty()) {
                countryResult = loadCountryRules(source);
                if (countryResult != 0) {
                    return countryResult;
                }
            }
        }
        int serviceResult = loadServicesFromJson(source);
        if (serviceResult != 0) {
            return serviceResult;
        }
        return 0;
    }

    /**
     * Any nonzero parse result becomes -1.
     */
    private int loadConfigFile(String fileName, Context context) {
        String source = AssetReader.readAsset(fileName, context);
        int result = parseConfigFile(source);
        if (result == 0) {
            Logger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
            return 0;
        }
        return -1;
    }

    public Set<String> getServiceNames() {
        return serviceNames;
    }

    /**
     * Builds one LocalServiceEntry per service object. If an element is malformed, getString or
     * getJSONObject throws, which stops the loop, but entries added before it stay in the model.
     */
    public void parseServices(JSONArray services) throws JSONException {
        if (services == null || services.length() == 0) {
            return;
        }
        for (int i = 0; i < services.length(); i++) {
            JSONObject service = services.getJSONObject(i);
            LocalServiceEntry serviceEntry =
                new LocalServiceEntry();
            String serviceName = service.getString(H1e7ab8b2._se_v1("").intern());
            serviceEntry.setName(serviceName);
            // The duplicate check comes before any country parsing, so a repeated name costs no
            // further work and leaves the first entry untouched.
            if (serviceNames.contains(serviceName)) {
                continue;
            }
            // The name is recorded even when countryEnabled is false, so a later file cannot
            // define that service either.
            serviceNames.add(serviceName);
            if (countryEnabled) {
                serviceEntry.setPolicy(service.getString(H1e7ab8b2._se_v1("").intern()));
                JSONArray serviceRules = service.getJSONArray(H1e7ab8b2._se_v1("").intern());
                // Each rule becomes one resource. Its group name comes from the first key, else
                // from the alternative key, else from a preset name.
                for (int j = 0; j < serviceRules.length(); j++) {
                    JSONObject serviceRule = (JSONObject) serviceRules.get(j);
                    LocalResourceInfo resource =
                        new LocalResourceInfo();
                    String countryKey = H1e7ab8b2._se_v1("").intern();
                    if (serviceRule.has(countryKey)) {
                        resource.setName(serviceRule.getString(countryKey));
                    } else {
                        countryKey = H1e7ab8b2._se_v1("").intern();
                        if (serviceRule.has(countryKey)) {
                            resource.setName(serviceRule.getString(countryKey));
                        } else {
                            Logger.v(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
                            resource.setName(H1e7ab8b2._se_v1("").intern());
                        }
                    }
                    // Every address value is read with getString, which converts non-string JSON
                    // values to strings.
                    JSONObject values = serviceRule.getJSONObject(H1e7ab8b2._se_v1("").intern());
                    Map<String, String> urls = new HashMap<String, String>(16);
                    Iterator<String> keys = values.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        urls.put(key, values.getString(key));
                    }
                    resource.setProperties(urls);
                    // A second rule with the same group name replaces the first.
                    serviceEntry.addResource(resource.getName(), resource);
                }
                // Stays null when the service has neither groups key. getServiceConfig then uses
                // the shared countryRuleMap.
                List<LocalServiceInfo> rulesList = null;
                String groupRulesKey = H1e7ab8b2._se_v1("").intern();
                if (service.has(groupRulesKey)) {
                    rulesList = parseCountryRules(service.getJSONArray(groupRulesKey));
                } else {
                    groupRulesKey = H1e7ab8b2._se_v1("").intern();
                    if (service.has(groupRulesKey)) {
                        rulesList = parseCountryRules(service.getJSONArray(groupRulesKey));
                    } else {
                        Logger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
                    }
                }
                serviceEntry.setServiceInfos(rulesList);
                if (serviceModel == null) {
                    serviceModel = new LocalConfig();
                }
                serviceModel.addService(serviceName, serviceEntry);
            }
        }
    }

    /**
     * Replaces countryRules with a new list before parsing, so a failure leaves it empty instead
     * of keeping older groups. It returns -1 when neither key is present or the JSON is invalid.
     * It returns 0 even when parseCountryRules gives an empty list, in which case the next asset
     * tries again.
     */
    public int loadCountryRules(String source) {
        JSONArray rules = null;
        String rulesKey = H1e7ab8b2._se_v1("").intern();
        String tag = H1e7ab8b2._se_v1("").intern();
        String groupRulesKey = H1e7ab8b2._se_v1("").intern();
        countryRules = new ArrayList<LocalServiceInfo>(16);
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
            countryRules.addAll(parseCountryRules(rules));
            return 0;
        } catch (JSONException e) {
            Logger.w(tag, H1e7ab8b2._se_v1("").intern(), e);
            return -1;
        }
    }

    /**
     * Never returns null. Null or empty input, a group missing name, description or code, or any
     * group without countries makes the result an empty list, which drops the groups already
     * parsed.
     */
    public List<LocalServiceInfo> parseCountryRules(JSONArray groupRules) {
        List<LocalServiceInfo> countryRules;
        String rulesKey = H1e7ab8b2._se_v1("").intern();
        String tag = H1e7ab8b2._se_v1("").intern();
        String groupRulesKey = H1e7ab8b2._se_v1("").intern();
        if (groupRules == null || groupRules.length() == 0) {
            return new ArrayList<LocalServiceInfo>();
        }
        try {
            countryRules = new ArrayList<LocalServiceInfo>(16);
            for (int j = 0; j < groupRules.length(); j++) {
                JSONObject rule = groupRules.getJSONObject(j);
                LocalServiceInfo countryRule =
                    new LocalServiceInfo();
                countryRule.setName(rule.getString(H1e7ab8b2._se_v1("").intern()));
                countryRule.setDescription(rule.getString(H1e7ab8b2._se_v1("").intern()));
                countryRule.setCode(rule.getString(H1e7ab8b2._se_v1("").intern()));
                JSONArray countryRuleList = null;
                if (rule.has(rulesKey)) {
                    countryRuleList = rule.getJSONArray(rulesKey);
                } else if (rule.has(groupRulesKey)) {
                    countryRuleList = rule.getJSONArray(groupRulesKey);
                } else {
                    Logger.w(tag, H1e7ab8b2._se_v1("").intern());
                }
                Set<String> countryList = new HashSet<String>(16);
                // This check runs inside the loop, so a single group without countries empties the
                // whole result.
                if (countryRuleList == null || countryRuleList.length() == 0) {
                    return new ArrayList<LocalServiceInfo>();
                }
                for (int i = 0; i < countryRuleList.length(); i++) {
                    countryList.add((String) countryRuleList.get(i));
                }
                countryRule.setCountries(countryList);
                countryRules.add(countryRule);
            }
            return countryRules;
        } catch (JSONException e) {
            Logger.w(tag, H1e7ab8b2._se_v1("").intern(), e);
            return new ArrayList<LocalServiceInfo>();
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
    public String getValue(Context context, ResultSaver resultSaver, GrsBaseInfo grsBaseInfo,
        String serviceName, String key, boolean guess) {
        // Returns null both when the service config cannot be resolved and when the key is missing
        // from it. resultSaver and guess are used only to resolve the country.
        Map<String, String> configMap = getServiceConfig(context, resultSaver, grsBaseInfo, serviceName, guess);
        if (configMap == null) {
            Object[] args = new Object[1];
            args[0] = serviceName;
            Logger.w(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern(), args);
        } else {
            return configMap.get(key);
        }
        return null;
    }

    /**
     * Steps: check the ready flag and the model, find the service by name, resolve the country
     * from the service's policy, pick the group map, then return the addresses of the group the
     * country maps to. A null at any step ends the lookup with null.
     */
    public Map<String, String> getServiceConfig(Context context, ResultSaver resultSaver,
        GrsBaseInfo grsBaseInfo, String serviceName, boolean guess) {
        if (!ready) {
            return null;
        }
        LocalConfig model = serviceModel;
        String tag = H1e7ab8b2._se_v1("").intern();
        if (model == null) {
            Logger.w(tag, H1e7ab8b2._se_v1("").intern());
            return null;
        }
        LocalServiceEntry service = model.getService(serviceName);
        if (service == null) {
            Object[] args = new Object[1];
            args[0] = serviceName;
            Logger.w(tag, H1e7ab8b2._se_v1("").intern(), args);
            return null;
        }
        // A null country means the policy yields no country, and the lookup ends here.
        String country = CountryResolver.getCountry(context, resultSaver, service.getPolicy(), grsBaseInfo, guess);
        if (country == null) {
            Object[] args = new Object[1];
            args[0] = service.getPolicy();
            Logger.w(tag, H1e7ab8b2._se_v1("").intern(), args);
            return null;
        }
        Map<String, String> map;
        List<LocalServiceInfo> countryRuleList = service.getServiceInfos();
        // The service's own groups take precedence over the shared countryRuleMap. They are
        // rebuilt into a new map on every call.
        if (countryRuleList != null && countryRuleList.size() != 0) {
            map = buildCountryRuleMap(countryRuleList, grsBaseInfo, country);
        } else {
            map = countryRuleMap;
        }

        // When the map has no entry for the country, map.get gives null, getResource returns null,
        // and so does this method.
        LocalResourceInfo countryConfig = service.getResource(map.get(country));
        if (countryConfig == null) {
            return null;
        }
        return countryConfig.getProperties();
    }

    /**
     * Copies the file-level groups into countryRuleMap for the issue, registration and service
     * countries, with later groups overriding earlier ones. The preset entry is put on every call,
     * while the groups are copied only once because countryRules is reset to null afterwards.
     */
    public void initCountryRuleMap(GrsBaseInfo grsBaseInfo) {
        countryRuleMap.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
        if (countryRules != null && !countryRules.isEmpty()) {
            for (LocalServiceInfo rule : countryRules) {
                if (rule.getCountries().contains(grsBaseInfo.getIssueCountry())) {
                    countryRuleMap.put(grsBaseInfo.getIssueCountry(), rule.getName());
                }
                if (rule.getCountries().contains(grsBaseInfo.getRegCountry())) {
                    countryRuleMap.put(grsBaseInfo.getRegCountry(), rule.getName());
                }
                if (rule.getCountries().contains(grsBaseInfo.getSerCountry())) {
                    countryRuleMap.put(grsBaseInfo.getSerCountry(), rule.getName());
                }
            }
            countryRules = null;
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Parses config content; called last when loading a config file.
     *
     * @param source Content of the file
     * @return 0 on success
     */
    public abstract int parseDefaultJson(String source);

    /**
     * Parses config content; called when loading a config file, after the country parse.
     *
     * @param source Content of the file
     * @return 0 on success
     */
    public abstract int parseLocalJson(String source);

    /**
     * Parses config content; called first when loading a config file, only if country support is enabled.
     *
     * @param source Content of the file
     * @return 0 on success
     */
    public abstract int parseCountryJson(String source);

    /**
     * Parse the services array of the given config content
     *
     * @param source Content of the file
     * @return 0 on success, -1 on a parse error
     */
    public int loadServicesFromJson(String source) {
        // A missing or non-array services key throws JSONException and returns -1. So does a
        // failure inside parseServices, in which case the services added before the failure are
        // kept.
        try {
            JSONObject jsonObject = new JSONObject(source);
            JSONArray services = jsonObject.getJSONArray(H1e7ab8b2._se_v1("").intern());
            parseServices(services);
            return 0;
        } catch (JSONException e) {
            Logger.w(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern(), e);
            return -1;
        }
    }
}

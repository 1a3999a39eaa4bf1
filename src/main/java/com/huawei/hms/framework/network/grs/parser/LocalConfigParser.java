/*
 * Turns local JSON configuration text into the service model held in fields inherited from
 * LocalConfigLoader. The constructor passes a decoded resource name to loadLocalConfig and marks
 * the parser ready only when that call returns 0. Each overridden parse method takes raw JSON
 * text, returns 0 on success and -1 on failure, and logs and swallows JSONException.
 * parseLocalJson sets the model's name and timestamp, parseCountryJson fills countryRules, and
 * parseDefaultJson adds one LocalServiceEntry per new service name. parseLocalJson replaces
 * serviceModel outright, while parseDefaultJson creates one only when none exists, so running
 * parseLocalJson afterwards would drop services already added.
 */
package com.huawei.hms.framework.network.grs.parser;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.local.model.LocalConfig;
import com.huawei.hms.framework.network.grs.local.model.LocalResourceInfo;
import com.huawei.hms.framework.network.grs.local.model.LocalServiceEntry;
import com.huawei.hms.framework.network.grs.local.model.LocalServiceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalConfigParser extends LocalConfigLoader {
    public LocalConfigParser(Context context, boolean countryEnabled) {
        this.countryEnabled = countryEnabled;
        // ready is set only on a 0 result; any other result leaves it at whatever value the base
        // class holds.
        if (loadLocalConfig(StringDecoder._se_v1("").intern(), context, false) == 0) {
            this.ready = true;
        }
    }

    @Override // com.huawei.hms.framework.network.grs.parser.LocalConfigLoader
    public int parseLocalJson(String json) {
        // A new LocalConfig is built on every call, so any model filled before this call is
        // discarded.
        this.serviceModel = new LocalConfig();
        try {
            JSONObject config = new JSONObject(json).getJSONObject(StringDecoder._se_v1("").intern());
            String name = config.getString(StringDecoder._se_v1("").intern());
            long timestamp = config.getLong(StringDecoder._se_v1("").intern());
            // The service array is read only to check that it is non-empty; its contents are not
            // kept by this method.
            JSONArray services = config.getJSONArray(StringDecoder._se_v1("").intern());
            this.serviceModel.setName(name);
            this.serviceModel.setTimestamp(timestamp);
            // An empty array gives -1 even though the name and timestamp are already stored on the
            // model.
            return (services == null || services.length() == 0) ? -1 : 0;
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return -1;
        }
    }

    /**
     * Builds one LocalServiceInfo per key of jsonObject, using the key as the id and reading a
     * name, a description and a country array from the nested object. A null or empty object, any
     * JSONException, or any entry without a usable country array all yield an empty list. The
     * caller therefore cannot tell these cases apart, and entries parsed before the failing one
     * are lost.
     */
    public List<LocalServiceInfo> parseEntries(JSONArray jsonArray, JSONObject jsonObject) {
        String countriesKey = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        if (jsonObject == null || jsonObject.length() == 0) {
            return new ArrayList();
        }
        try {
            ArrayList arrayList = new ArrayList(16);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                LocalServiceInfo serviceInfo = new LocalServiceInfo();
                serviceInfo.setId(next);
                JSONObject item = jsonObject.getJSONObject(next);
                serviceInfo.setName(item.getString(StringDecoder._se_v1("").intern()));
                serviceInfo.setDescription(item.getString(StringDecoder._se_v1("").intern()));
                JSONArray countries = null;
                // The preferred key is tried first, then a fallback key
                String arrayKey = item.has(countriesKey) ? countriesKey : item.has(StringDecoder._se_v1("").intern()) ? StringDecoder._se_v1("").intern() : null;
                // When neither key exists, only a warning is logged here; the null array then
                // empties the whole result below.
                if (arrayKey == null) {
                    Logger.w(tag, StringDecoder._se_v1("").intern());
                } else {
                    countries = item.getJSONArray(arrayKey);
                }
                HashSet hashSet = new HashSet(16);
                if (countries == null || countries.length() == 0) {
                    return new ArrayList();
                }
                // Duplicates collapse in the set: an array of "x", "x", "y" gives a set of two
                // strings.
                for (int i = 0; i < countries.length(); i++) {
                    hashSet.add((String) countries.get(i));
                }
                serviceInfo.setCountries(hashSet);
                arrayList.add(serviceInfo);
            }
            return arrayList;
        } catch (JSONException e) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), e);
            return new ArrayList();
        }
    }

    @Override // com.huawei.hms.framework.network.grs.parser.LocalConfigLoader
    public int parseCountryJson(String json) {
        String countriesKey = StringDecoder._se_v1("").intern();
        String rulesKey = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        // countryRules is replaced on each call, so rules from an earlier call never survive, but
        // rules added before a failure in this call do remain.
        this.countryRules = new ArrayList(16);
        try {
            JSONObject root = new JSONObject(json);
            boolean hasRules = root.has(rulesKey);
            String fallbackRulesKey = StringDecoder._se_v1("").intern();
            JSONObject rules;
            if (hasRules) {
                rules = root.getJSONObject(rulesKey);
            } else if (root.has(fallbackRulesKey)) {
                rules = root.getJSONObject(fallbackRulesKey);
            } else {
                Logger.e(tag, StringDecoder._se_v1("").intern());
                rules = null;
            }
            // A missing rules object is an error (-1), while a rules object with no keys is a
            // valid empty rule set (0).
            if (rules == null) {
                return -1;
            }
            if (rules.length() == 0) {
                return 0;
            }
            Iterator<String> keys = rules.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                LocalServiceInfo serviceInfo = new LocalServiceInfo();
                serviceInfo.setId(next);
                JSONObject rule = rules.getJSONObject(next);
                serviceInfo.setName(rule.getString(StringDecoder._se_v1("").intern()));
                serviceInfo.setDescription(rule.getString(StringDecoder._se_v1("").intern()));
                JSONArray countries = null;
                // The preferred key is tried first, then a fallback key
                String arrayKey = rule.has(countriesKey) ? countriesKey : rule.has(StringDecoder._se_v1("").intern()) ? StringDecoder._se_v1("").intern() : null;
                if (arrayKey == null) {
                    Logger.w(tag, StringDecoder._se_v1("").intern());
                } else {
                    countries = rule.getJSONArray(arrayKey);
                }
                HashSet hashSet = new HashSet(16);
                if (countries == null || countries.length() == 0) {
                    // A rule without countries fails the whole parse with -1, and rules already
                    // added stay in countryRules.
                    return -1;
                }
                for (int i = 0; i < countries.length(); i++) {
                    hashSet.add((String) countries.get(i));
                }
                serviceInfo.setCountries(hashSet);
                this.countryRules.add(serviceInfo);
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), e);
            return -1;
        }
    }

    @Override // com.huawei.hms.framework.network.grs.parser.LocalConfigLoader
    public int parseDefaultJson(String json) {
        String nameKey = StringDecoder._se_v1("").intern();
        String fallbackServicesKey = StringDecoder._se_v1("").intern();
        String servicesKey = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        try {
            JSONObject root = new JSONObject(json);
            // A missing services object throws, so the method returns -1 before touching
            // serviceNames.
            JSONObject services = root.getJSONObject(StringDecoder._se_v1("").intern());
            Iterator<String> keys = services.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                // Each service is only taken once
                if (!this.serviceNames.contains(next)) {
                    // The name is recorded even when countryEnabled is false, so such a call marks
                    // services as seen without building any entry, and a later call will skip
                    // them.
                    this.serviceNames.add(next);
                    if (this.countryEnabled) {
                        LocalServiceEntry serviceEntry = new LocalServiceEntry();
                        serviceEntry.setName(next);
                        JSONObject service = services.getJSONObject(next);
                        serviceEntry.setPolicy(service.getString(StringDecoder._se_v1("").intern()));
                        JSONArray resources = service.getJSONArray(StringDecoder._se_v1("").intern());
                        int i = 0;
                        // Walks every resource in turn; on running past the end it attaches the
                        // service infos, registers the entry and breaks.
                        while (true) {
                            if (i >= resources.length()) {
                                // The preferred key is checked before the fallback. If neither is
                                // present, serviceInfos stays null, which differs from the empty
                                // list parseEntries returns for bad content.
                                List<LocalServiceInfo> serviceInfos = service.has(servicesKey) ? parseEntries(null, service.getJSONObject(servicesKey)) : service.has(fallbackServicesKey) ? parseEntries(null, service.getJSONObject(fallbackServicesKey)) : null;
                                if (serviceInfos == null) {
                                    Logger.v(tag, StringDecoder._se_v1("").intern());
                                }
                                serviceEntry.setServiceInfos(serviceInfos);
                                if (this.serviceModel == null) {
                                    this.serviceModel = new LocalConfig();
                                }
                                this.serviceModel.addService(next, serviceEntry);
                                break;
                            } else {
                                JSONObject resourceJson = (JSONObject) resources.get(i);
                                LocalResourceInfo resourceInfo = new LocalResourceInfo();
                                // A resource with neither name key falls back to one decoded
                                // default name, so two such resources are added under the same
                                // name.
                                String string = resourceJson.has(nameKey) ? resourceJson.getString(nameKey) : resourceJson.has(StringDecoder._se_v1("").intern()) ? resourceJson.getString(StringDecoder._se_v1("").intern()) : null;
                                if (string == null) {
                                    Logger.v(tag, StringDecoder._se_v1("").intern());
                                    string = StringDecoder._se_v1("").intern();
                                }
                                resourceInfo.setName(string);
                                JSONObject properties = resourceJson.getJSONObject(StringDecoder._se_v1("").intern());
                                // Every property value is read with getString into a map keyed by
                                // property name.
                                HashMap hashMap = new HashMap(16);
                                Iterator<String> propertyKeys = properties.keys();
                                while (propertyKeys.hasNext()) {
                                    String propertyKey = propertyKeys.next();
                                    hashMap.put(propertyKey, properties.getString(propertyKey));
                                }
                                resourceInfo.setProperties(hashMap);
                                // Resources are keyed by their resolved name, the same string
                                // stored on the resource info.
                                serviceEntry.addResource(resourceInfo.getName(), resourceInfo);
                                i++;
                            }
                        }
                    }
                }
            }
            // Reaching here means every new service was processed. A JSONException part way
            // through leaves services already added in serviceModel and their names in
            // serviceNames.
            return 0;
        } catch (JSONException e) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), e);
            return -1;
        }
    }
}

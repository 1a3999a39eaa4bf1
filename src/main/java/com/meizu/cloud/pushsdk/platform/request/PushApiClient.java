/*
 * Builds and sends signed requests to the push platform's HTTP endpoints, returning each server
 * reply as a PushResult. The constructor derives the endpoint URL fields from a base address,
 * either the static serverUrl or, on overseas devices, a second base. It calls HttpClient.init()
 * before any request on the new client. Each request method follows the same steps: collect string
 * fields in insertion order, copy them, sign the uncopied map with a key through SignUtil, add the
 * signature to the copy, log it, and send the copy with HttpClient as a GET, a POST or a file
 * upload. The alias and tag helpers at the end share one private method, requestAction, which uses
 * literal field names.
 */
package com.meizu.cloud.pushsdk.platform.request;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.http.HttpClient;
import com.meizu.cloud.pushsdk.network.result.PushResult;
import com.meizu.cloud.pushsdk.platform.SignUtil;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PushApiClient {
    // the push platform's address; a test points it at a server on this machine
    public static String serverUrl = H1e7ab8b2._se_v1("").intern();
    /**
     * Copied from serverUrl when each instance is created, so assigning serverUrl later does not
     * move a client that already exists; the overseas branch in the constructor replaces it.
     */
    private String baseUrl = serverUrl;
    /**
     * Each URL field holds baseUrl followed by a fixed path suffix, and all of them are assigned
     * only in the constructor.
     */
    private String registerUrl;
    private String unregisterUrl;
    private String aliasUrl;
    private String messageSwitchUrl;
    private String statusUrl;
    private String switchUrl;
    private String subscribeUrl;
    private String notifyUrl;
    private String tagUrl;
    private String alertUrl;
    private String feedbackUrl;
    private String statisticsUrl;
    private String reserved1Url;
    private String reserved2Url;

    /**
     * Keeps every path suffix in a local so the overseas branch can rebuild all URLs on the new
     * base without fetching the suffixes again. With base B and suffix S a field first becomes B +
     * S, and on an overseas device it becomes B2 + S.
     */
    public PushApiClient(Context mContext) {
        String registerUrlTmp = H1e7ab8b2._se_v1("").intern();
        registerUrl = baseUrl + registerUrlTmp;
        String unregisterUrlTmp = H1e7ab8b2._se_v1("").intern();
        unregisterUrl = baseUrl + unregisterUrlTmp;
        String aliasUrlTmp = H1e7ab8b2._se_v1("").intern();
        aliasUrl = baseUrl + aliasUrlTmp;
        String messageSwitchUrlTmp = H1e7ab8b2._se_v1("").intern();
        messageSwitchUrl = baseUrl + messageSwitchUrlTmp;
        String statusUrlTmp = H1e7ab8b2._se_v1("").intern();
        statusUrl = baseUrl + statusUrlTmp;
        String switchUrlTmp = H1e7ab8b2._se_v1("").intern();
        switchUrl = baseUrl + switchUrlTmp;
        String subscribeUrlTmp = H1e7ab8b2._se_v1("").intern();
        subscribeUrl = baseUrl + subscribeUrlTmp;
        String notifyUrlTmp = H1e7ab8b2._se_v1("").intern();
        notifyUrl = baseUrl + notifyUrlTmp;
        String tagUrlTmp = H1e7ab8b2._se_v1("").intern();
        tagUrl = baseUrl + tagUrlTmp;
        String alertUrlTmp = H1e7ab8b2._se_v1("").intern();
        alertUrl = baseUrl + alertUrlTmp;
        String feedbackUrlTmp = H1e7ab8b2._se_v1("").intern();
        feedbackUrl = baseUrl + feedbackUrlTmp;
        String statisticsUrlTmp = H1e7ab8b2._se_v1("").intern();
        statisticsUrl = baseUrl + statisticsUrlTmp;
        String reserved1UrlTmp = H1e7ab8b2._se_v1("").intern();
        reserved1Url = baseUrl + reserved1UrlTmp;
        String reserved2UrlTmp = H1e7ab8b2._se_v1("").intern();
        reserved2Url = baseUrl + reserved2UrlTmp;
        // Called once for each new client, after the URL fields are built and before any of this
        // client's request methods can reach HttpClient.
        HttpClient.init();
        // Overseas devices use another base URL for every endpoint
        if (MzSystemUtils.isOverseas()) {
            // Reassigning baseUrl alone would not change the URL fields already built from the old
            // base, which is why each one is recomputed below.
            baseUrl = H1e7ab8b2._se_v1("").intern();
            registerUrl = baseUrl + registerUrlTmp;
            unregisterUrl = baseUrl + unregisterUrlTmp;
            aliasUrl = baseUrl + aliasUrlTmp;
            messageSwitchUrl = baseUrl + messageSwitchUrlTmp;
            statusUrl = baseUrl + statusUrlTmp;
            switchUrl = baseUrl + switchUrlTmp;
            subscribeUrl = baseUrl + subscribeUrlTmp;
            notifyUrl = baseUrl + notifyUrlTmp;
            tagUrl = baseUrl + tagUrlTmp;
            alertUrl = baseUrl + alertUrlTmp;
            feedbackUrl = baseUrl + feedbackUrlTmp;
            statisticsUrl = baseUrl + statisticsUrlTmp;
            reserved1Url = baseUrl + reserved1UrlTmp;
            reserved2Url = baseUrl + reserved2UrlTmp;
        }
    }

    public PushResult requestRegisterPush(String appId, String appKey, String pushId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(H1e7ab8b2._se_v1("").intern(), appId);
        params.put(H1e7ab8b2._se_v1("").intern(), pushId);
        // The copy is what gets sent, while params keeps only the data fields, so the signature is
        // computed over them and never over itself. LinkedHashMap keeps the order of the puts in
        // both maps.
        HashMap<String, String> newParams = new LinkedHashMap<>(params);
        String sign = SignUtil.sign(params, appKey);
        newParams.put(H1e7ab8b2._se_v1("").intern(), sign);
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + newParams);
        return HttpClient.post(registerUrl).params(newParams).build().execute();
    }

    public PushResult requestPushStatus(String appId, String appKey, String pushId, int switchState, boolean isClearNotification) {
        Map<String,String> params = new LinkedHashMap<>();
        params.put(H1e7ab8b2._se_v1("").intern(),appId);
        params.put(H1e7ab8b2._se_v1("").intern(),pushId);
        // The int is sent as its decimal text; for example, a switchState of 1 becomes "1".
        params.put(H1e7ab8b2._se_v1("").intern(),String.valueOf(switchState));
        // The boolean is mapped to one of two strings before it goes into the map, because every
        // parameter value is a String.
        String isCleanNotification = isClearNotification ? H1e7ab8b2._se_v1("").intern() : H1e7ab8b2._se_v1("").intern();
        params.put(H1e7ab8b2._se_v1("").intern(),isCleanNotification);
        HashMap<String, String> newParams = new LinkedHashMap<>(params);
        String sign = SignUtil.sign(params, appKey);
        newParams.put(H1e7ab8b2._se_v1("").intern(), sign);
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), statusUrl + H1e7ab8b2._se_v1("").intern() + newParams);
        return HttpClient.post(statusUrl).params(newParams).build().execute();
    }

    /**
     * Unlike the other requests, the signing key is a fixed string rather than an appKey argument.
     * The target URL does not come from baseUrl, so the overseas switch in the constructor does
     * not change where the file goes.
     */
    public PushResult<String> uploadFile(String packageName, String fileMd5, String appId, File file){
        Map<String, String> params = new LinkedHashMap<>();
        params.put(H1e7ab8b2._se_v1("").intern(), packageName);
        params.put(H1e7ab8b2._se_v1("").intern(), fileMd5);
        HashMap<String, String> newParams = new LinkedHashMap<>(params);
        String sign = SignUtil.sign(params, H1e7ab8b2._se_v1("").intern());
        newParams.put(H1e7ab8b2._se_v1("").intern(),sign);
        // appId is added after the signature is computed, so it is not among the signed fields;
        // TextUtils.isEmpty also treats null as empty, so a null or empty appId is left out
        // altogether.
        if(!TextUtils.isEmpty(appId)){
            newParams.put(H1e7ab8b2._se_v1("").intern(),appId);
        }
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + newParams);
        // Sends the signed fields together with the file, which is attached under a fixed field
        // name.
        return HttpClient.upload(H1e7ab8b2._se_v1("").intern()).params(newParams).file(H1e7ab8b2._se_v1("").intern(),file).build().execute();
    }

    public PushResult requestUnregisterPush(String appId, String appKey, String pushId, String packageName) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(H1e7ab8b2._se_v1("").intern(), appId);
        params.put(H1e7ab8b2._se_v1("").intern(), pushId);
        // The package name is a third signed field here, in addition to appId and pushId.
        params.put(H1e7ab8b2._se_v1("").intern(), packageName);
        HashMap<String, String> newParams = new LinkedHashMap<>(params);
        String sign = SignUtil.sign(params, appKey);
        newParams.put(H1e7ab8b2._se_v1("").intern(), sign);
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + newParams);
        return HttpClient.post(unregisterUrl).params(newParams).build().execute();
    }

    public PushResult requestPushSwitch(String appId, String appKey, String pushId, boolean isSwitch) {
        Map<String,String> params = new LinkedHashMap<>();
        params.put(H1e7ab8b2._se_v1("").intern(),appId);
        params.put(H1e7ab8b2._se_v1("").intern(),pushId);
        // The boolean again becomes one of two fixed strings, since only String values can go into
        // the signed map.
        String strSwitch = isSwitch ? H1e7ab8b2._se_v1("").intern() : H1e7ab8b2._se_v1("").intern();
        params.put(H1e7ab8b2._se_v1("").intern(),strSwitch);
        HashMap<String,String> newParams = new LinkedHashMap<>(params);
        String sign = SignUtil.sign(params,appKey);
        newParams.put(H1e7ab8b2._se_v1("").intern(),sign);
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(),switchUrl + H1e7ab8b2._se_v1("").intern() + newParams);
        return HttpClient.post(switchUrl).params(newParams).build().execute();
    }

    public PushResult requestNotifyMessage(String appId, String appKey, String pushId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(H1e7ab8b2._se_v1("").intern(), appId);
        params.put(H1e7ab8b2._se_v1("").intern(), pushId);
        HashMap<String, String> newParams = new LinkedHashMap<>(params);
        String sign = SignUtil.sign(params, appKey);
        newParams.put(H1e7ab8b2._se_v1("").intern(), sign);
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + newParams);
        // Sent as a GET, as in requestMessageSwitch and requestNotifyAlert; the other request
        // methods POST or upload.
        return HttpClient.get(notifyUrl).params(newParams).build().execute();
    }

    public PushResult requestStatistics(String appId, String appKey, String pushId, String dotJson) {
        Map<String,String> params = new LinkedHashMap<>();
        params.put(H1e7ab8b2._se_v1("").intern(),appId);
        params.put(H1e7ab8b2._se_v1("").intern(),pushId);
        // The JSON text travels as a single string field and is covered by the signature like the
        // ids.
        params.put(H1e7ab8b2._se_v1("").intern(),dotJson);
        HashMap<String,String> newParams = new LinkedHashMap<>(params);
        String sign = SignUtil.sign(params,appKey);
        newParams.put(H1e7ab8b2._se_v1("").intern(),sign);
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + newParams);
        return HttpClient.post(statisticsUrl).params(newParams).build().execute();
    }

    public PushResult requestMessageSwitch(String appId, String appKey, String pushId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(H1e7ab8b2._se_v1("").intern(), appId);
        params.put(H1e7ab8b2._se_v1("").intern(), pushId);
        HashMap<String, String> newParams = new LinkedHashMap<>(params);
        String sign = SignUtil.sign(params, appKey);
        newParams.put(H1e7ab8b2._se_v1("").intern(), sign);
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + newParams);
        return HttpClient.get(messageSwitchUrl).params(newParams).build().execute();
    }

    public PushResult requestFeedback(String appId, String appKey, String pushId, String feedback) {
        Map<String,String> params = new LinkedHashMap<>();
        params.put(H1e7ab8b2._se_v1("").intern(),appId);
        params.put(H1e7ab8b2._se_v1("").intern(),appKey);
        params.put(H1e7ab8b2._se_v1("").intern(),pushId);
        params.put(H1e7ab8b2._se_v1("").intern(),feedback);
        HashMap<String,String> newParams = new LinkedHashMap<>(params);
        String sign = SignUtil.sign(params,appKey);
        newParams.put(H1e7ab8b2._se_v1("").intern(),sign);
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + newParams);
        return HttpClient.post(feedbackUrl).params(newParams).build().execute();
    }

    public PushResult requestPushAlias(String appId,String appKey,String pushId){
        Map<String,String> params = new LinkedHashMap<>();
        params.put(H1e7ab8b2._se_v1("").intern(),appId);
        params.put(H1e7ab8b2._se_v1("").intern(),pushId);
        HashMap<String,String> newParams = new LinkedHashMap<>(params);
        String sign = SignUtil.sign(params,appKey);
        newParams.put(H1e7ab8b2._se_v1("").intern(),sign);
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + newParams);
        // aliasUrl is also the target of subscribeAlias and unsubscribeAlias, which differ by
        // adding an action field through requestAction.
        return HttpClient.post(aliasUrl).params(newParams).build().execute();
    }

    public PushResult requestTagUpload(String appId,String appKey,String pushId,String tags){
        Map<String,String> params = new LinkedHashMap<>();
        params.put(H1e7ab8b2._se_v1("").intern(),appId);
        params.put(H1e7ab8b2._se_v1("").intern(),pushId);
        params.put(H1e7ab8b2._se_v1("").intern(),tags);
        HashMap<String,String> newParams = new LinkedHashMap<>(params);
        String sign = SignUtil.sign(params,appKey);
        newParams.put(H1e7ab8b2._se_v1("").intern(),sign);
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + newParams);
        // tagUrl is shared with the unsubscribe and check helpers below, which add an action field
        // through requestAction.
        return HttpClient.post(tagUrl).params(newParams).build().execute();
    }

    /**
     * Here the caller's sign argument is used as the signing key. The computed signature is what
     * gets sent, not the argument itself.
     */
    public PushResult requestNotifyAlert(String packageName,String sign,String taskId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(H1e7ab8b2._se_v1("").intern(),packageName);
        params.put(H1e7ab8b2._se_v1("").intern(), taskId);
        HashMap<String, String> newParams = new LinkedHashMap<>(params);
        String taskSign = SignUtil.sign(params, sign);
        newParams.put(H1e7ab8b2._se_v1("").intern(), taskSign);
        DebugLogger.i(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern() + newParams);
        return HttpClient.get(alertUrl).params(newParams).build().execute();
    }

    /**
     * Unlike the methods above, it uses the literal field names appId, pushId, action and sign.
     * For example, unsubscribeAllTags passes a null name, so the map holds appId, pushId and
     * action "unsubscribeAll", and sign is appended to the copy after signing.
     */
    private PushResult requestAction(String url, String appId, String appKey, String pushId, String action, String name, String value) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("appId", appId);
        params.put("pushId", pushId);
        params.put("action", action);
        // A null name adds no extra field and its value is ignored. A name equal to an earlier key
        // would overwrite that key's value before signing, since the map keeps one entry per key.
        if (name != null) {
            params.put(name, value);
        }
        HashMap<String, String> newParams = new LinkedHashMap<>(params);
        newParams.put("sign", SignUtil.sign(params, appKey));
        // The log line has the form "url action params", with params printed including the sign
        // entry.
        DebugLogger.i("PushApiClient", url + " " + action + " " + newParams);
        return HttpClient.post(url).params(newParams).build().execute();
    }

    public PushResult subscribeAlias(String appId, String appKey, String pushId, String alias) {
        // Sends action "subscribe" with the alias under the field "alias" to the same aliasUrl as
        // requestPushAlias.
        return requestAction(aliasUrl, appId, appKey, pushId, "subscribe", "alias", alias);
    }

    public PushResult unsubscribeAlias(String appId, String appKey, String pushId, String alias) {
        // Same fields as subscribeAlias; only the action string differs.
        return requestAction(aliasUrl, appId, appKey, pushId, "unsubscribe", "alias", alias);
    }

    public PushResult unsubscribeTags(String appId, String appKey, String pushId, String tags) {
        // The tags string is sent as one value under "tags"; it is not split or checked here.
        return requestAction(tagUrl, appId, appKey, pushId, "unsubscribe", "tags", tags);
    }

    public PushResult unsubscribeAllTags(String appId, String appKey, String pushId) {
        // Sends no field besides appId, pushId and the action, because name is null.
        return requestAction(tagUrl, appId, appKey, pushId, "unsubscribeAll", null, null);
    }

    public PushResult checkSubscribeTags(String appId, String appKey, String pushId) {
        // Same fields as unsubscribeAllTags, differing only in the action string "check".
        return requestAction(tagUrl, appId, appKey, pushId, "check", null, null);
    }
}

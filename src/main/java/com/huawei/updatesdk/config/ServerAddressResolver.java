/*
 * Finds the server address and caches it in a static field that getCountry returns. onCountry sets
 * the field directly. onServerList runs only while the field is empty. It first tries
 * resolveAddress, which asks ServiceVerifyKit using package values from the given list and the
 * info pairs. If that gives nothing, it falls back to fetchAddress, which sends a config request
 * to a default URL read from a string resource. resolveAddress logs failures as warnings and
 * returns null rather than throwing.
 */
package com.huawei.updatesdk.config;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;
import com.huawei.updatesdk.framework.core.context.AppContext;
import com.huawei.updatesdk.bean.registry.RequestTask;
import com.huawei.updatesdk.framework.core.net.bean.BeanBase;
import com.huawei.updatesdk.framework.core.net.bean.UpdateRequest;
import com.huawei.updatesdk.log.UpdateLog;
import com.huawei.updatesdk.service.appmgr.bean.ApkInfoBean;
import com.huawei.updatesdk.service.appmgr.bean.ConfigInfo;
import com.huawei.updatesdk.service.appmgr.bean.ConfigRequest;
import com.huawei.updatesdk.info.BaseInfo;
import com.huawei.updatesdk.support.info.InfoProvider;
import com.huawei.updatesdk.support.util.PackageUtils;
import com.huawei.updatesdk.b.util.FormatUtils;
import com.huawei.updatesdk.b.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ServerAddressResolver extends UrlSource {
    /**
     * Static, so every instance, including each one the factory hands out, shares a single cached
     * address.
     */
    private static String serverAddress;

    /**
     * Resolves the address through ServiceVerifyKit; returns null when that fails.
     */
    private String resolveAddress(List<String> list) {
        // The same tag is used for the success log and the failure log.
        String tagSource = StringDecryptor._se_v1("");
        String tag = tagSource.intern();
        String address = null;

        try {
            AppContext appContext = AppContext.getInstance();
            Context context = appContext.getContext();
            ServiceVerifyKit.Builder builder = new ServiceVerifyKit.Builder();
            String actionSource = StringDecryptor._se_v1("");
            String action = actionSource.intern();
            Intent intent = new Intent(action);
            ServiceVerifyKit.Builder.ComponentType componentType = ServiceVerifyKit.Builder.ComponentType.ACTIVITY;
            builder.c(context).e(intent, componentType);
            // A null or empty list skips this filter, and entries whose package value is empty are
            // dropped. The builder gets a list only if at least one value is left.
            if (!FormatUtils.isEmpty(list)) {
                List<String> values = new ArrayList<>();
                Iterator<String> it = list.iterator();
                while (it.hasNext()) {
                    String value = PackageUtils.getPackageValue(context, it.next());
                    if (!TextUtils.isEmpty(value)) {
                        values.add(value);
                    }
                }
                if (!FormatUtils.isEmpty(values)) {
                    builder.d(values);
                }
            }
            // Each value of the info object is added as its own pair, all under the same name.
            BaseInfo info = InfoProvider.getInfo();
            for (String value : info.getValues()) {
                builder.a(info.getName(), value);
            }
            // If anything throws before this assignment, address stays null and is what the method
            // returns.
            address = builder.b();
            StringBuilder stringBuilder = new StringBuilder();
            String prefix = StringDecryptor._se_v1("").intern();
            stringBuilder.append(prefix);
            stringBuilder.append(address);
            UpdateLog.info(tag, stringBuilder.toString());
        } catch (Throwable error) {
            StringBuilder stringBuilder = new StringBuilder();
            String prefix = StringDecryptor._se_v1("").intern();
            stringBuilder.append(prefix);
            stringBuilder.append(error.toString());
            UpdateLog.warning(tag, stringBuilder.toString());
        }
        return address;
    }

    /**
     * Requests the address from the server at the default URL.
     */
    private void fetchAddress() {
        // The URL is set before the ConfigRequest is built and executed, so the request goes to
        // the default URL.
        UpdateRequest.setServerUrl(getDefaultUrl(AppContext.getInstance().getContext()));
        ConfigRequest request = new ConfigRequest(null);
        BeanBase executeWithRetries = new RequestTask(request, null).executeWithRetries();
        // On failure nothing is stored or logged, so serverAddress stays empty and the next
        // onServerList call tries again. On success the response is cast to ApkInfoBean.
        if (executeWithRetries.isSuccess()) {
            ApkInfoBean apkInfoBean = (ApkInfoBean) executeWithRetries;
            ConfigInfo configInfo = apkInfoBean.getConfigInfo();
            String tag = StringDecryptor._se_v1("").intern();
            StringBuilder stringBuilder = new StringBuilder();
            // A successful response without config info leaves serverAddress unchanged and logs
            // the whole bean.
            if (configInfo != null) {
                serverAddress = apkInfoBean.getConfigInfo().getServerAddress();
                stringBuilder.append(StringDecryptor._se_v1("").intern());
                stringBuilder.append(serverAddress);
            } else {
                stringBuilder.append(StringDecryptor._se_v1("").intern());
                stringBuilder.append(apkInfoBean.toString());
            }
            UpdateLog.info(tag, stringBuilder.toString());
        }
    }

    @Override
    public String getServiceId(){
        return StringDecryptor._se_v1("").intern();

    }

    @Override
    public String getDefaultUrl(Context context) {
        return ResourceUtils.getStringResource(context, StringDecryptor._se_v1("").intern());
    }

    @Override
    public void onCountry(String country) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecryptor._se_v1("").intern());
        stringBuilder.append(country);
        UpdateLog.info(StringDecryptor._se_v1("").intern(), stringBuilder.toString());
        // This overwrites the cache with no check, so a null or empty country makes the next
        // onServerList resolve again.
        serverAddress = country;
    }

    @Override
    public void onServerList(List<String> serverList) {
        // The guard keeps later calls from repeating the ServiceVerifyKit lookup or the network
        // request once an address is cached. ServiceVerifyKit is always tried first.
        if (TextUtils.isEmpty(serverAddress)) {
            serverAddress = resolveAddress(serverList);
            if (TextUtils.isEmpty(serverAddress)) {
                // fetchAddress writes serverAddress itself, so the log below shows whichever step
                // produced the value.
                fetchAddress();
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(StringDecryptor._se_v1("").intern());
            stringBuilder.append(serverAddress);
            UpdateLog.info(StringDecryptor._se_v1("").intern(), stringBuilder.toString());
        }
    }

    @Override
    public String getCountry() {
        // Null until onCountry or onServerList sets it.
        return serverAddress;
    }
}

/*
 * Builds the update check request from three parts: its method name, a url resolved from the app
 * context on each call, and a JSON body with this app's package name, versionCode and the caller's
 * localInfo.
 */
package com.huawei.updatesdk.service.appmgr.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.updatesdk.config.ServerAddressResolver;
import com.huawei.updatesdk.framework.core.context.AppContext;
import com.huawei.updatesdk.framework.core.net.bean.UpdateRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the update server whether a newer version of this app exists.
 */
public class AppInfoRequest extends UpdateRequest {
    private final String localInfo;

    public AppInfoRequest(String localInfo) {
        this.localInfo = localInfo;
    }

    @Override
    public String getMethod() {
        return "client.updateCheck";
    }

    // The update server's address, found by the route lookup.
    @Override
    public String getUrl() {
        // Replaces the address from UpdateRequest.setServerUrl, so that shared value plays no part
        // for this request.
        return new ServerAddressResolver().getServerUrl(AppContext.getInstance().getContext());
    }

    @Override
    public String getBody() {
        // AppContext.setContext must have run before this, or context is null here.
        Context context = AppContext.getInstance().getContext();
        try {
            // Flag 0 asks for no extra package data, since only the name and versionCode are read.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new JSONObject().put("method", getMethod()).put("package", info.packageName)
                .put("versionCode", info.versionCode).put("localInfo", localInfo).toString();
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            // An unknown package or a JSON failure gives an empty body instead of throwing to the
            // caller.
            return "";
        }
    }
}

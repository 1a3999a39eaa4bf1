/*
 * Base class of the update server url sources: subclasses supply a service id, a default url and a
 * country, and this class picks the url. getServerUrl takes the server address stored in
 * OtaUpdateManager as the service country of a GRS lookup for the service id. It falls back to the
 * subclass default when that address is empty, the lookup throws or the url is empty.
 * refreshServerAddress reuses a stored host for a country if it is less than a day old. Otherwise
 * it starts a background task for the address and waits up to one second for it.
 */
package com.huawei.updatesdk.config;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.updatesdk.framework.core.context.AppContext;
import com.huawei.updatesdk.log.UpdateLog;
import com.huawei.updatesdk.sdk.foundation.log.core.impl.ErrorLogger;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateManager;
import com.huawei.updatesdk.support.storage.SettingsStore;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class UrlSource {
    public abstract String getServiceId();

    public abstract String getDefaultUrl(Context aContext);

    /**
     * No-op by default; subclasses may override it to receive the country of a check result.
     */
    public void onCountry(String country){
        //do nothing
    }
    public abstract void onServerList(List<String> serverList);

    public abstract String getCountry();

    public String getServerUrl(Context aContext) {
        String country = OtaUpdateManager.getInstance().getServerAddress();
        if (TextUtils.isEmpty(country)) {
            UpdateLog.info(H1e7ab8b2._se_v1("").intern(),
                    H1e7ab8b2._se_v1("").intern());
            return getDefaultUrl(aContext);
        }
        // The value named country is the stored server address, passed on as the service country
        // of the GRS query.
        return getGrsUrl(aContext, country);


    }

    /**
     * Any Throwable from building the client or querying is caught and treated as no url. The
     * caller then gets either the GRS url or whatever getDefaultUrl returns.
     */
    private String getGrsUrl(Context aContext, String country) {
        String url;
        try {
            GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
            grsBaseInfo.setSerCountry(country);
            GrsClient grsClient = new GrsClient(aContext, grsBaseInfo);
            url = grsClient.synGetGrsUrl(getServiceId(), H1e7ab8b2._se_v1("").intern());
        } catch (Throwable e) {
            UpdateLog.warning(H1e7ab8b2._se_v1("").intern(),
                    H1e7ab8b2._se_v1("").intern() + e.toString());
            url = null;
        }

        if (TextUtils.isEmpty(url)) {
            UpdateLog.info(H1e7ab8b2._se_v1("").intern(),
                    H1e7ab8b2._se_v1("").intern());
            return getDefaultUrl(aContext);
        }

        // The host prefix is computed only for the log; the full url is returned.
        String host = getHost(url);
        UpdateLog.info(H1e7ab8b2._se_v1("").intern(),
                H1e7ab8b2._se_v1("").intern() + host);
        return url;
    }

    /**
     * Blocks the caller until the task finishes or the one second wait runs out. A timeout is only
     * logged, and the task keeps running, because shutdown lets work already submitted complete.
     */
    public void refreshServerAddress(){
        Context context = AppContext.getInstance().getContext();
        String country = getCountry();
        if (!needsAddressRefresh(context, country)) {
            return;
        }
        // Locale.ROOT keeps the formatted string independent of the device locale.
        String formatted = String.format(Locale.ROOT, H1e7ab8b2._se_v1("").intern(), country);
        AsyncTask<Void, Void, String> addrTask = new UriAddressTask(formatted, country);
        // A new single thread executor is created per refresh. Shutting it down right after
        // submission lets the thread end once the task completes.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        addrTask.executeOnExecutor(executor);
        executor.shutdown();

        try {
            addrTask.get(1000L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            String msg = H1e7ab8b2._se_v1("").intern() + e.toString();
            UpdateLog.error(H1e7ab8b2._se_v1("").intern(), msg);
        }
    }

    /**
     * Returns false without a query when the policy rejects it. Example: a stored time 10 hours
     * ago is inside the 24 hour window, so the cached host is applied and nothing is refreshed; 30
     * hours ago returns true. Math.abs also treats a stored time less than a day in the future as
     * fresh.
     */
    private boolean needsAddressRefresh(Context context, String country) {
        if (!(com.huawei.updatesdk.b.h.AddressQueryPolicy.canQuery(context, country, isLocalSource()))) {
            return false;
        }
        long updateTime = SettingsStore.getInstance().getLong(country);
        // 24 * 60 * 60 * 1000 = 86,400,000 milliseconds, one day.
        long stepTime = 24 * 60 * 60 * 1000L;
        // fix clock changed caused by user.
        if (Math.abs(System.currentTimeMillis() - updateTime) < stepTime) {
            // fetching address has not been upper 24 hours.
            String hostUrl = SettingsStore.getInstance().getString(country);
            // A fresh entry is applied to OtaUpdateManager even though no request is sent.
            OtaUpdateManager.getInstance().setServerAddress(hostUrl);
            return false;
        }
        return true;
    }

    private String getHost(String url) {
        if (url == null) {
            return null;
        }
        try {
            return url.substring(0, url.indexOf('.'));
        } catch (Exception ex) {
            ErrorLogger.error(H1e7ab8b2._se_v1("").intern(), ex.toString());
            return null;
        }
    }

    /**
     * Defaults to false, so needsAddressRefresh never refreshes for a source that does not
     * override this.
     */
    public boolean isLocalSource(){
        return false;
    }

}

/*
 * Holds one GtHttpClient that the other classes in this package use for every request, built with
 * a logging interceptor and a check that refuses requests while the device has no network.
 */
package com.getui.gtc.net;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.GtHttpClient;
import com.getui.gtc.base.http.Interceptor;
import com.getui.gtc.base.http.LoggerInterceptor;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.util.NetworkUtil;
import com.getui.gtc.util.log.LogUtil;

import java.io.IOException;

public final class HttpHolder {

    /**
     * Public, static and not final, so requests go through whatever client the field holds at call
     * time.
     */
    public static GtHttpClient client = new GtHttpClient.Builder()
            .addInterceptor(new LoggerInterceptor(LogUtil.Holder.getInstance().logger))
            .addInterceptor(new Interceptor() {
                @Override
                public final Response intercept(Interceptor.Chain chain) throws IOException {
                    // Throws IllegalStateException, not IOException, so callers that switch
                    // servers on I/O errors do not treat being offline as a server fault.
                    if (!NetworkUtil.isNetWorkAvailable(GtcProvider.context())) {
                        throw new IllegalStateException(H1e7ab8b2._se_v1("").intern());
                    } else {
                        return chain.proceed(chain.request());
                    }
                }
            })
            .build();
}

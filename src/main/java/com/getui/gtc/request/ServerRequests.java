/*
 * Builds configuration HTTP requests and hands them to RequestExecutor, returning whatever map it
 * returns. fetchSdkConfig targets a caller-supplied URL, or one formatted from a ServerManager
 * server when none is given, and passes outcomes to a ResultCallback. fetchServerConfig uses this
 * SDK's own ids and forwards outcomes to a ConfigListener; on an IOException it asks ServerManager
 * to switch servers and, when it does, calls itself again, so retries continue until switching is
 * refused. A successful request confirms the server it used.
 */
package com.getui.gtc.request;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.identity.IdManager;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.util.log.LogHelper;

import java.io.IOException;
import java.util.Map;

public final class ServerRequests {

  public interface ResultCallback {
    void onResult(Map<String, String> resultMap);
  }

  public static Map<String, String> fetchSdkConfig(final SdkInfo info, final ResultCallback callback) {

    final String server = ServerManager.getServer(H1e7ab8b2._se_v1("").intern());
    HttpRequest.HttpRequestBuilder requestBuilder = new HttpRequest.HttpRequestBuilder();

    HttpRequest httpRequest =
        requestBuilder.url(TextUtils.isEmpty(info.getPsUrl()) ? String.format(H1e7ab8b2._se_v1("").intern(), server) : info.getPsUrl())
            .moduleName(info.getModuleName())
            .cid(info.getCid())
            .version(info.getVersion())
            .appId(info.getAppid())
            .configure()
            .listener(new ConfigListener() {
              @Override
              public void onFailure(String resultMsg) {
                LogHelper.debug(H1e7ab8b2._se_v1("").intern() + resultMsg);
              }

              @Override
              public void onSuccess(Map<String, String> result, Map<String, String> conversion) {
                // The callback runs only when result is null and conversion is not; any other
                // combination is dropped silently.
                if (result == null) {
                  if (conversion != null) {
                    if (callback != null) {
                      callback.onResult(conversion);
                    }
                  }
                }
              }

              // Errors, network ones included, are ignored here, with no server switch or retry.
              @Override
              public void onError(Exception e) {

              }
            })
            .build();
    return RequestExecutor.execute(GtcProvider.context(), httpRequest);
  }

  /**
   * 请求配置，网络异常时切换服务器后重试
   */
  public static Map<String, String> fetchServerConfig(ConfigListener listener) {
    // Read once per call and captured by the listener, so switchServer and confirmServer act on
    // the server this request actually used.
    final String server = ServerManager.getServer(H1e7ab8b2._se_v1("").intern());

    HttpRequest httpRequest = new HttpRequest.HttpRequestBuilder()
        .moduleName(H1e7ab8b2._se_v1("").intern())
        .url(String.format(H1e7ab8b2._se_v1("").intern(), server))
        .appId(IdManager.appId).cid(IdManager.clientId)
        .version(H1e7ab8b2._se_v1("").intern())
        .configure()
        .listener(new ConfigListener() {
          @Override
          public void onFailure(String result) {

            LogHelper.debug(H1e7ab8b2._se_v1("").intern() + result);

            if (listener != null) {
              listener.onFailure(result);
            }
          }

          @Override
          public void onError(Exception e) {
            if (e instanceof IOException) {
              String serverKey = H1e7ab8b2._se_v1("").intern();
              // A retry happens only when switchServer reports a change; other exceptions and
              // refused switches end the attempt without notifying the listener.
              if (ServerManager.switchServer(serverKey, server)) {
                LogHelper.debug(new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(server).append(H1e7ab8b2._se_v1("").intern()).append(ServerManager.getServer(serverKey)).toString());
                // The new call reads the switched server afresh and builds its own request; its
                // return value is discarded.
                fetchServerConfig(listener);
              }
            }
          }

          @Override
          public void onSuccess(Map<String, String> result, Map<String, String> conversion) {

            // Confirming records the server that just succeeded before the caller's listener is
            // told.
            ServerManager.confirmServer(H1e7ab8b2._se_v1("").intern(), server);

            if (listener != null) {
              listener.onSuccess(result, conversion);
            }
          }
        })
        .build();
    return RequestExecutor.execute(GtcProvider.context(), httpRequest);
  }
}

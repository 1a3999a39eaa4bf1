/*
 * Gives callers static methods to read, write and watch configuration. Each public method first
 * passes the Context to GtcProvider.setContext when CommonUtil.isMainProcess reports that this is
 * not the main process. It then hands the call to the ConfigProvider or ConfigChangeNotifier
 * singleton. Only the getConfigValues overload that takes an SdkConfig checks its argument first.
 */
package com.getui.gtc.dyc.api;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.util.CommonUtil;
import com.getui.gtc.dyc.ConfigProvider;
import com.getui.gtc.dyc.ConfigChangeNotifier;
import com.getui.gtc.dyc.log.GtcLog;

import java.util.Map;

/**
 * GtC中心对外提供的配置中心api
 *
 */

public class ConfigApi {

    public static Map<String,Map<String,String>> getAllConfigs(Context context){
        if (!CommonUtil.isMainProcess()){
            GtcProvider.setContext(context);
        }
        return ConfigProvider.getInstance().getAllConfigs();
    }

    public static Map<String,String> getConfigValues(Context context,SdkConfig sdkConfig){
        if (!CommonUtil.isMainProcess()){
            GtcProvider.setContext(context);
        }
        // An invalid config returns null before the provider is reached, so callers must handle
        // null.
        if (!isValid(sdkConfig)){
            return null;
        }
        return ConfigProvider.getInstance().getConfigValues(sdkConfig);
    }

    public static Map<String,String> getConfigValues(Context context,String sdkName){
        if (!CommonUtil.isMainProcess()){
            GtcProvider.setContext(context);
        }
        return ConfigProvider.getInstance().getConfigValues(sdkName);
    }

    public static void addListener(Context context,ConfigListener listener){
        if (!CommonUtil.isMainProcess()){
            GtcProvider.setContext(context);
        }
        ConfigChangeNotifier.getInstance().addListener(listener);
    }

    public static void putConfig(Context context,String sdk,Map<String,String> configs){
        if (!CommonUtil.isMainProcess()){
            GtcProvider.setContext(context);
        }
        ConfigProvider.getInstance().putConfig(sdk,configs);
    }

    /**
     * All four fields are checked even after one fails, so each empty field writes its own error
     * line with the endpoint appended. For example, an empty appKey and an empty endpoint give two
     * log lines and false. A null sdkConfig throws NullPointerException at the first getter.
     */
    private static boolean isValid(SdkConfig sdkConfig){
        boolean isValid = true;
        if (TextUtils.isEmpty(sdkConfig.getAppId())){
            GtcLog.logError(H1e7ab8b2._se_v1("").intern()+sdkConfig.getEndpoint());
            isValid = false;
        }
        if (TextUtils.isEmpty(sdkConfig.getAppKey())){
            GtcLog.logError(H1e7ab8b2._se_v1("").intern()+sdkConfig.getEndpoint());
            isValid = false;
        }
        if (TextUtils.isEmpty(sdkConfig.getAppSecret())){
            GtcLog.logError(H1e7ab8b2._se_v1("").intern()+sdkConfig.getEndpoint());
            isValid = false;
        }
        if (TextUtils.isEmpty(sdkConfig.getEndpoint())){
            GtcLog.logError(H1e7ab8b2._se_v1("").intern()+sdkConfig.getEndpoint());
            isValid = false;
        }
        return isValid;
    }

    public static void removeListener(Context context,ConfigListener listener){
        if (!CommonUtil.isMainProcess()){
            GtcProvider.setContext(context);
        }
        ConfigChangeNotifier.getInstance().removeListener(listener);
    }


}

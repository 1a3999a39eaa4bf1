package com.getui.gtc.sdkload;

/** Told whether {@link SdkLoader} loaded the SDK it was asked for. */
public interface PluginCallback {
    void onLoaded(boolean loaded);
}

package com.getui.gtc.api;

import com.getui.gtc.service.GtcDispatcher;

/**
 * Entry point of gtc for the modules that use it; the work is done on the {@link GtcDispatcher}
 * worker thread.
 */
public final class GtcManager {
    private static final GtcManager instance = new GtcManager();

    private GtcManager() {
    }

    public static GtcManager getInstance() {
        return instance;
    }

    /** Hands a module's description over so that its configuration and stubs are loaded. */
    public void loadSdk(SdkInfo sdkInfo) {
        if (sdkInfo == null) {
            return;
        }
        GtcDispatcher.SingletonHolder.getInstance().dispatchSdkInfo(sdkInfo);
    }

    /**
     * Removes the extensions with the given ids from the stored configurations of every module.
     *
     * @param caller name of the module asking for the removal
     * @param ids    ids of the extensions to remove
     */
    public void removeExt(String caller, int[] ids) {
        if (ids == null || ids.length == 0) {
            return;
        }
        GtcDispatcher.SingletonHolder.getInstance().consumeIds(ids);
    }
}

/*
 * Keeps one Store for the whole process, built from GtcProvider's context inside Holder's static
 * initializer. That runs on the first getInstance or Holder.get call, and every later call returns
 * the same instance.
 */
package com.getui.gtc.storage.manager;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.storage.Store;

/**
 * Holds the single {@link Store} of the gtc components.
 */
public final class StoreManager {
    public final Store store;

    private StoreManager() {
        store = new Store(GtcProvider.context());
    }

    public static StoreManager getInstance() {
        return Holder.get();
    }

    public static final class Holder {
        private static final StoreManager instance = new StoreManager();

        public static StoreManager get() {
            return instance;
        }
    }
}

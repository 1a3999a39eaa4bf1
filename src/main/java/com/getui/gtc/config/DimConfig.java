/*
 * Pulls a configuration map from the server and copies its entries into DimManager. It does this
 * once when the singleton is built, and again each time the server reports a new configuration.
 * applyConfig reads three list-valued keys and two raw-valued keys. Each list is split into
 * tuples: a tuple is either a name and a value, or a bare value. expandKeys turns each name into
 * the DIM keys that receive the value. Each key is handled in its own try block, so a bad entry
 * under one key does not stop the others from being applied.
 */
package com.getui.gtc.config;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.getui.gtc.dim.DimManager;
import com.getui.gtc.util.log.LogHelper;
import com.getui.gtc.request.ConfigListener;
import com.getui.gtc.request.ServerRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields. Its only effect comes from the private constructor, which runs when Holder is
 * initialized.
 */
public final class DimConfig {
    private DimConfig() {
        // The returned map is applied once this call returns. Later configurations arrive through
        // the listener.
        Map<String, String> initialConfig = ServerRequests.fetchServerConfig(new ConfigListener() {
            @Override
            public final void onFailure(String message) {
            }

            @Override
            public final void onSuccess(Map<String, String> oldConfig, Map<String, String> newConfig) {
                // Only newConfig is used. applyConfig only sets values and never removes them, so
                // keys missing from the new map keep their earlier values.
                applyConfig(newConfig);
            }
        });
        // A null or empty initial map is accepted, because applyConfig skips it.
        applyConfig(initialConfig);
    }

    /**
     * Returns the DIM keys that belong to the given entry name; empty for an unknown name.
     */
    private static List<String> expandKeys(String name) {
        // Extra keys are added here before the primary key, which is appended last. A matched name
        // yields one, two or three keys.
        List<String> l = new ArrayList<>();
        String key;
        // Calling equals on name throws for null. Names passed in from applyConfig come from
        // String.split and are never null.
        if (name.equals(H1e7ab8b2._se_v1("").intern())) {
            key = H1e7ab8b2._se_v1("")
                    .intern();
        } else if (name.equals(H1e7ab8b2._se_v1("").intern())) {
            key = H1e7ab8b2._se_v1("")
                    .intern();
        } else if (name.equals(H1e7ab8b2._se_v1("").intern())) {
            key = H1e7ab8b2._se_v1("")
                    .intern();
        } else if (name.equals(H1e7ab8b2._se_v1("").intern())) {
            key = H1e7ab8b2._se_v1("")
                    .intern();
        } else if (name.equals(H1e7ab8b2._se_v1("").intern())) {
            // Names with companion keys add them first, so the same value is written under each
            // companion and then under the primary key.
            l.add(H1e7ab8b2._se_v1("")
                    .intern());
            key = H1e7ab8b2._se_v1("")
                    .intern();
        } else if (name.equals(H1e7ab8b2._se_v1("").intern())) {
            l.add(H1e7ab8b2._se_v1("")
                    .intern());
            key = H1e7ab8b2._se_v1("")
                    .intern();
        } else if (name.equals(H1e7ab8b2._se_v1("").intern())) {
            key = H1e7ab8b2._se_v1("")
                    .intern();
        } else if (name.equals(H1e7ab8b2._se_v1("").intern())) {
            key = H1e7ab8b2._se_v1("")
                    .intern();
        } else if (name.equals(H1e7ab8b2._se_v1("").intern())) {
            l.add(H1e7ab8b2._se_v1("")
                    .intern());
            key = H1e7ab8b2._se_v1("")
                    .intern();
        } else if (name.equals(H1e7ab8b2._se_v1("").intern())) {
            l.add(H1e7ab8b2._se_v1("")
                    .intern());
            l.add(H1e7ab8b2._se_v1("")
                    .intern());
            key = H1e7ab8b2._se_v1("")
                    .intern();
        } else if (name.equals(H1e7ab8b2._se_v1("").intern())) {
            l.add(H1e7ab8b2._se_v1("")
                    .intern());
            l.add(H1e7ab8b2._se_v1("")
                    .intern());
            key = H1e7ab8b2._se_v1("")
                    .intern();
        } else if (name.equals(H1e7ab8b2._se_v1("").intern())) {
            key = H1e7ab8b2._se_v1("")
                    .intern();
        } else if (name.equals(H1e7ab8b2._se_v1("").intern())) {
            key = H1e7ab8b2._se_v1("")
                    .intern();
        } else if (name.equals(H1e7ab8b2._se_v1("").intern())) {
            key = H1e7ab8b2._se_v1("")
                    .intern();
        } else if (name.equals(H1e7ab8b2._se_v1("").intern())) {
            l.add(H1e7ab8b2._se_v1("")
                    .intern());
            l.add(H1e7ab8b2._se_v1("")
                    .intern());
            key = H1e7ab8b2._se_v1("")
                    .intern();
        } else if (name.equals(H1e7ab8b2._se_v1("").intern())) {
            key = H1e7ab8b2._se_v1("")
                    .intern();
        } else if (name.equals(H1e7ab8b2._se_v1("").intern())) {
            key = H1e7ab8b2._se_v1("")
                    .intern();
        } else if (name.equals(H1e7ab8b2._se_v1("").intern())) {
            key = H1e7ab8b2._se_v1("")
                    .intern();
        } else if (name.equals(H1e7ab8b2._se_v1("").intern())) {
            key = H1e7ab8b2._se_v1("")
                    .intern();
        } else if (name.equals(H1e7ab8b2._se_v1("").intern())) {
            key = H1e7ab8b2._se_v1("")
                    .intern();
        } else if (name.equals(H1e7ab8b2._se_v1("").intern())) {
            key = H1e7ab8b2._se_v1("")
                    .intern();
        } else if (name.equals(H1e7ab8b2._se_v1("").intern())) {
            key = H1e7ab8b2._se_v1("")
                    .intern();
        } else if (name.equals(H1e7ab8b2._se_v1("").intern())) {
            key = H1e7ab8b2._se_v1("")
                    .intern();
        } else if (name.equals(H1e7ab8b2._se_v1("").intern())) {
            key = H1e7ab8b2._se_v1("")
                    .intern();
        } else if (name.equals(H1e7ab8b2._se_v1("").intern())) {
            key = H1e7ab8b2._se_v1("")
                    .intern();
        } else {
            // An unknown name returns an empty list, so applyConfig writes nothing for that tuple
            // and carries on.
            return l;
        }
        l.add(key);
        return l;
    }

    /**
     * Copies the entries of the given configuration into the DimManager. List entries are
     * "name&lt;separator&gt;value" tuples or a bare value; second values are stored as milliseconds.
     */
    public static void applyConfig(Map<String, String> config) {
        // These constants are rebuilt on every call and interned.
        final String EXTRA_RAW_VALUE_DIM_KEY = H1e7ab8b2._se_v1("")
                .intern();
        final String RAW_VALUE_DIM_KEY = H1e7ab8b2._se_v1("")
                .intern();
        final String EXTRA_RAW_VALUE_CONFIG_KEY = H1e7ab8b2._se_v1("")
                .intern();
        final String RAW_VALUE_CONFIG_KEY = H1e7ab8b2._se_v1("")
                .intern();
        final String INT_CONFIG_KEY = H1e7ab8b2._se_v1("")
                .intern();
        final String EXTRA_SECONDS_CONFIG_KEY = H1e7ab8b2._se_v1("")
                .intern();
        final String SECONDS_CONFIG_KEY = H1e7ab8b2._se_v1("")
                .intern();

        // Both separators are passed to String.split, which treats them as regular expressions.
        final String SEP_TUPLES = H1e7ab8b2._se_v1("")
                .intern();
        final String SEP_VALUE = H1e7ab8b2._se_v1("")
                .intern();

        String val;
        // A null or empty map leaves DimManager untouched.
        if (config != null && config.size() > 0) {
            // If a tuple throws, the rest of this key's tuples are skipped. Tuples already written
            // stay written, and the next key's block still runs.
            try {
                if (config.containsKey(SECONDS_CONFIG_KEY)) {
                    for (String it : config.get(SECONDS_CONFIG_KEY)
                            .split(SEP_TUPLES)) {
                        // Every tuple of this key is stored under this group. A bare value uses
                        // the group as both group and key.
                        String dimGroup = H1e7ab8b2._se_v1("")
                                .intern();
                        if (it.contains(SEP_VALUE)) {
                            // Fields after the second are ignored. If nothing follows the
                            // separator, split drops the trailing empty field, s[1] is missing,
                            // and the exception ends this block.
                            String[] s = it.split(SEP_VALUE);
                            List<String> l = expandKeys(s[0]);
                            // The value is in seconds and is stored in milliseconds. For example,
                            // "name", separator, "30" writes "30000" under every key expandKeys
                            // returns for that name.
                            long ms = Long.parseLong(s[1]) * 1000;
                            for (String key : l) {
                                DimManager.getInstance()
                                        .set(dimGroup, key, String.valueOf(ms));
                            }
                        } else {
                            // A bare tuple "15" is stored as "15000" under the group itself.
                            long ms = Long.parseLong(it) * 1000;
                            DimManager.getInstance()
                                    .set(dimGroup, dimGroup, String.valueOf(ms));
                        }
                    }
                }
            } catch (Throwable e) {
                LogHelper.error(e);
            }
            try {
                // Parsed exactly like the block above. Only the config key and the group differ.
                if (config.containsKey(EXTRA_SECONDS_CONFIG_KEY)) {
                    for (String it : config.get(EXTRA_SECONDS_CONFIG_KEY)
                            .split(SEP_TUPLES)) {
                        String dimGroup = H1e7ab8b2._se_v1("")
                                .intern();
                        if (it.contains(SEP_VALUE)) {
                            String[] s = it.split(SEP_VALUE);
                            List<String> l = expandKeys(s[0]);
                            long ms = Long.parseLong(s[1]) * 1000;
                            for (String key : l) {
                                DimManager.getInstance()
                                        .set(dimGroup, key, String.valueOf(ms));
                            }
                        } else {
                            long ms = Long.parseLong(it) * 1000;
                            DimManager.getInstance()
                                    .set(dimGroup, dimGroup, String.valueOf(ms));
                        }
                    }
                }
            } catch (Throwable e) {
                LogHelper.error(e);
            }
            try {
                // Integer values are stored without scaling: "5" stays "5".
                if (config.containsKey(INT_CONFIG_KEY)) {
                    for (String it : config.get(INT_CONFIG_KEY)
                            .split(SEP_TUPLES)) {
                        String dimGroup = H1e7ab8b2._se_v1("")
                                .intern();
                        if (it.contains(SEP_VALUE)) {
                            String[] s = it.split(SEP_VALUE);
                            List<String> l = expandKeys(s[0]);
                            // Integer.parseInt throws for text outside int range or not numeric.
                            // The catch logs it and ends this block.
                            int value = Integer.parseInt(s[1]);
                            for (String key : l) {
                                DimManager.getInstance()
                                        .set(dimGroup, key, String.valueOf(value));
                            }
                        } else {
                            int value = Integer.parseInt(it);
                            DimManager.getInstance()
                                    .set(dimGroup, dimGroup, String.valueOf(value));
                        }
                    }
                }
            } catch (Throwable e) {
                LogHelper.error(e);
            }
            try {
                // The raw string is copied unparsed, with the same constant used as both group and
                // key.
                if (config.containsKey(RAW_VALUE_CONFIG_KEY)) {
                    val = config.get(RAW_VALUE_CONFIG_KEY);
                    DimManager.getInstance()
                            .set(RAW_VALUE_DIM_KEY, RAW_VALUE_DIM_KEY, val);
                }
            } catch (Throwable e) {
                LogHelper.error(e);
            }
            try {
                // Same as the block above, for the extra raw value.
                if (config.containsKey(EXTRA_RAW_VALUE_CONFIG_KEY)) {
                    val = config.get(EXTRA_RAW_VALUE_CONFIG_KEY);
                    DimManager.getInstance()
                            .set(EXTRA_RAW_VALUE_DIM_KEY, EXTRA_RAW_VALUE_DIM_KEY, val);
                }
            } catch (Throwable e) {
                LogHelper.error(e);
            }
        }
    }

    /**
     * Holder is a lazy holder. Its static field is built when the class is first initialized,
     * normally on the first getInstance call, so the constructor and its server fetch run once.
     */
    public static final class Holder {
        private static final DimConfig instance = new DimConfig();

        /**
         * applyConfig is public and static, so it can also be called directly without this
         * instance.
         */
        public static DimConfig getInstance() {
            return instance;
        }
    }
}

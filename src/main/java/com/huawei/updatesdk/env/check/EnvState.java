/*
 * Derives one environment state from two stored preference values and keeps it in a static field
 * for later calls.
 */
package com.huawei.updatesdk.env.check;

import apkmanager.stringen.v1.H1e7ab8b2;

public class EnvState {
    private static int state = -1;

    // Computed once: 0 when both values match their expected ones, otherwise 1.
    public static int getState() {
        // -1 means not yet computed; once set to 0 or 1, later calls return it without reading
        // preferences again.
        if (state == -1) {
            if (!H1e7ab8b2._se_v1("").intern().equals(PreferenceHelper.get(H1e7ab8b2._se_v1("").intern(), "")) || !H1e7ab8b2._se_v1("").intern().equals(PreferenceHelper.get(H1e7ab8b2._se_v1("").intern(), ""))) {
                state = 1;
            } else {
                state = 0;
            }
        }
        return state;
    }
}

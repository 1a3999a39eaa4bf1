package com.huawei.updatesdk.b.h;

import android.content.Context;
import android.text.TextUtils;

/**
 * Whether the service address of a country may be asked from the address provider.
 */
public class AddressQueryPolicy {
    // Only a known country is asked for, and only by a source that reads its addresses locally.
    public static boolean canQuery(Context context, String country, boolean localSource) {
        return context != null && !TextUtils.isEmpty(country) && localSource;
    }
}

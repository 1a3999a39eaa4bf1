// Stand-in for the analytics report of Huawei's HMS push SDK (an analytics service, not rebuilt): logs the call.
package com.huawei.hms.push.utils;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.common.internal.ResponseErrorCode;

public final class PushBiUtil {
    public static void reportExit(Context context, String uri, ResponseErrorCode response) {
        Log.i("PushBiUtil", uri + " exit " + response.getErrorCode());
    }
}

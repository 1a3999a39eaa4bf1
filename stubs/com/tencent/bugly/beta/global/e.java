// Stand-in for Tencent Bugly's upgrade SDK (the served 1.6.1 AAR has another API than the app's BetaReceiver calls): the SDK's global state (the app context).
package com.tencent.bugly.beta.global;

import android.content.Context;

public final class e {
    public static final e b = new e();
    public Context v;
}

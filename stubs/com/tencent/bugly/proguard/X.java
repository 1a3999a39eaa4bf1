// Stand-in for Tencent Bugly's upgrade SDK (the served 1.6.1 AAR has another API than the app's BetaReceiver calls): its error log; answers whether it took the error (it never does here).
package com.tencent.bugly.proguard;

public final class X {
    public static boolean a(Throwable throwable) {
        return false;
    }
}

// Stand-in for Tencent Bugly's upgrade SDK (the served 1.6.1 AAR has another API than the app's BetaReceiver calls): the upgrade strategy holder; e_3 is the app's own upgrade listener, if it set one.
package com.tencent.bugly.beta.upgrade;

public final class d {
    public static final class a_4 {
        public static Object e_3;
    }
}

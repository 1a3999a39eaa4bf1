// Stand-in for Tencent Bugly's upgrade SDK (the served 1.6.1 AAR has another API than the app's BetaReceiver calls): the base of its screens.
package com.tencent.bugly.beta.ui;

public class BaseFrag {
}

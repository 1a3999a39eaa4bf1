// Stand-in for the intent wrapper of Huawei's HMS base SDK (not on Maven Central): reading an intent
// whose extras can't be unparcelled gives null instead of throwing.
package com.huawei.hms.ui;

import android.content.Intent;
import android.os.Bundle;

public class SafeIntent extends Intent {
    public SafeIntent(Intent intent) {
        super(intent == null ? new Intent() : intent);
    }

    @Override
    public Bundle getExtras() {
        try {
            return super.getExtras();
        } catch (RuntimeException e) {
            return null;
        }
    }
}

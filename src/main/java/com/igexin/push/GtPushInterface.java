package com.igexin.push;

import android.os.Bundle;

/** The push SDK's side of getui's SDK loader: loads the SDK that the bundle describes. */
public interface GtPushInterface {
    boolean loadSdk(Bundle data);
}

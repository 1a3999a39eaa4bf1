// Stand-in for the update SDK's installer screen, which hands the package to the system installer (a device
// function, not rebuilt): it closes at once.
package com.huawei.updatesdk.support.pm;

import android.app.Activity;
import android.os.Bundle;

public class PackageInstallerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

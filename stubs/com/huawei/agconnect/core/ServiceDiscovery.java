// Stand-in for the discovery service of Huawei's AppGallery Connect core SDK (not on Maven Central): a
// service entry whose manifest meta-data lists the app's service modules.
package com.huawei.agconnect.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ServiceDiscovery extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

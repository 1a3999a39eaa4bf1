// Stand-in for the ZXing Android Embedded camera settings (an AAR not served from Maven Central): only
// whether auto focus is wanted (c(), as the app's code calls it).
package com.journeyapps.barcodescanner.camera;

public class CameraSettings {
    public boolean autoFocusEnabled = true;

    public boolean c() {
        return autoFocusEnabled;
    }
}

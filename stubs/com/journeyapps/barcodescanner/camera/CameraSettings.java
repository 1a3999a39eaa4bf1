// Stand-in for the ZXing Android Embedded camera settings (an AAR not served from Maven Central): only
// whether auto focus is wanted.
package com.journeyapps.barcodescanner.camera;

public class CameraSettings {
    public boolean autoFocusEnabled = true;

    public boolean isAutoFocusEnabled() {
        return autoFocusEnabled;
    }
}

// Stand-in for CameraX's image proxy under its R8-renamed name (androidx.camera is an AAR not served from
// Maven Central): an image with its metadata (H()) that is given back with close().
package androidx.camera.core;

import unnamed.ImageMetadata;

public interface d0 extends AutoCloseable {
    ImageMetadata H();

    @Override
    void close();
}

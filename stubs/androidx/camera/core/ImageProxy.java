// Stand-in for CameraX's image proxy (androidx.camera is an AAR not served from
// Maven Central): an image with its metadata (getImageInfo()) that is given back with close().
package androidx.camera.core;

import unnamed.ImageMetadata;

public interface ImageProxy extends AutoCloseable {
    ImageMetadata getImageInfo();

    @Override
    void close();
}

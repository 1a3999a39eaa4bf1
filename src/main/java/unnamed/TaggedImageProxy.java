/*
 * Pairs a CameraX image with the request id stored as an Integer tag in its image info. Any image
 * whose info or tag is missing, or whose tag is not an Integer, is rejected with
 * IllegalArgumentException. close() closes the wrapped image.
 */
package unnamed;

import apkmanager.stringen.v1.H1e7ab8b2;

/** Wraps an image proxy together with the integer request id read from its image info tag. */
public final class TaggedImageProxy implements ImageHandle {

    public final androidx.camera.core.ImageProxy imageProxy;
    public final int requestId;

    public TaggedImageProxy(androidx.camera.core.ImageProxy imageProxy) {
        final ImageMetadata imageInfo = imageProxy.getImageInfo();
        if (imageInfo == null) {
            throw new IllegalArgumentException(H1e7ab8b2._se_v1("").intern());
        }

        final Object tag = imageInfo.getTag();
        if (tag == null) {
            throw new IllegalArgumentException(H1e7ab8b2._se_v1("").intern());
        }

        if (!(tag instanceof Integer)) {
            throw new IllegalArgumentException(H1e7ab8b2._se_v1("").intern());
        }

        // The instanceof check above guarantees this unboxing sees a non-null Integer.
        this.requestId = (Integer) tag;
        this.imageProxy = imageProxy;
    }

    @Override
    public void close() {
        imageProxy.close();
    }
}

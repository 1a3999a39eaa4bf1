/*
 * Builds a CameraX configuration object for one lens facing. Two default sub-configurations, each
 * built with a value of 1, and two option unpackers are set first. A guarded block then resolves
 * the lens facing and camera id, reads the display rotation, and sets a target rotation and a 3:4
 * or 4:3 aspect ratio before the builder produces the result.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.util.Rational;
import android.view.WindowManager;

import androidx.camera.core.CameraX;

import apkmanager.stringen.v1.H1e7ab8b2;

public final class ImageCaptureConfigProvider implements androidx.camera.core.r<androidx.camera.core.o0> {
    public final androidx.camera.core.j cameraIdProvider;

    public final WindowManager windowManager;

    public static final Rational RATIO_4_3 = new Rational(4, 3);
    public static final Rational RATIO_3_4 = new Rational(3, 4);

    public ImageCaptureConfigProvider(androidx.camera.core.j cameraIdProvider, Context context) {
        this.cameraIdProvider = cameraIdProvider;
        windowManager = (WindowManager) context.getSystemService(H1e7ab8b2._se_v1("").intern());
    }

    @Override
    public androidx.camera.core.o0 a(CameraX.LensFacing lensFacing) {
        androidx.camera.core.o0.a builder = ((androidx.camera.core.o0.a) null)
                .d(androidx.camera.core.n0.n.a(lensFacing));

        androidx.camera.core.s0.b variableConfigBuilder = new androidx.camera.core.s0.b();
        variableConfigBuilder.p(1);
        builder.h(variableConfigBuilder.k());

        builder.k(SessionOptionUnpacker.INSTANCE);

        androidx.camera.core.n.a analysisBuilder = new androidx.camera.core.n.a();
        analysisBuilder.m(1);
        builder.g(analysisBuilder.e());

        builder.f(CaptureOptionUnpacker.INSTANCE);

        try {
            // A null lens facing is replaced by the value of CameraX.l() before the camera id
            // lookup.
            lensFacing = lensFacing == null ? CameraX.l() : lensFacing;
            String cameraId = cameraIdProvider.b(lensFacing);

            // The lens facing is stored on the builder only when a camera id was found; the
            // rotation steps below still run with a null id.
            if (cameraId != null) builder.i(lensFacing);

            int rotation = windowManager.getDefaultDisplay().getRotation();
            int rotationDegrees = CameraX.g(cameraId).a(rotation);
            // A converted rotation of 90 or 270 counts as portrait and selects 3:4; 0 or 180
            // selects 4:3.
            boolean isPortrait = rotationDegrees == 90 || rotationDegrees == 270;

            builder.q(rotation);
            Rational targetAspectRatio = isPortrait ? RATIO_3_4 : RATIO_4_3;
            builder.m(targetAspectRatio);
        } catch (Exception e) {
            Log.w(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern(), e);
        }

        return builder.a();
    }
}

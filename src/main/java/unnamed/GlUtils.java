package unnamed;

import android.opengl.GLES20;

/** Throws when OpenGL reports an error after an operation. */
public final class GlUtils {
    public static void checkGlError(String operation) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(operation + ": glError 0x" + Integer.toHexString(error));
        }
    }
}

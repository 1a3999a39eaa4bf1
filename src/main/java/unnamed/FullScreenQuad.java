/*
 * Keeps a four-vertex full-screen quad in a float buffer of its own and draws it as a triangle
 * strip, checking for GL errors before and after the draw.
 */
package unnamed;

import android.opengl.GLES20;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.nio.FloatBuffer;
import java.util.Arrays;

/**
 * Draws a quad covering the whole clip space as a triangle strip.
 */
public class FullScreenQuad extends GlBaseDrawer {
    public static final Companion Companion = new Companion(null);
    public static final float[] QUAD_COORDS;
    public FloatBuffer vertexBuffer;

    @Override
    public FloatBuffer getVertexBuffer() {
        return this.vertexBuffer;
    }

    @Override
    public void draw() {
        GlUtils.checkGlError(H1e7ab8b2._se_v1("").intern());
        // 5 is GL_TRIANGLE_STRIP
        GLES20.glDrawArrays(5, 0, this.getVertexCount());
        GlUtils.checkGlError(H1e7ab8b2._se_v1("").intern());
    }

    public FullScreenQuad() {
        // Each instance copies the shared coordinates, so its buffer does not alias QUAD_COORDS.
        float[] coords = QUAD_COORDS.clone();
        this.vertexBuffer = FloatBuffers.fromFloatArray(Arrays.copyOf(coords, coords.length));
    }

    static {
        // The vertices are (x, y) pairs in strip order: bottom-left, bottom-right, top-left,
        // top-right. The strip's triangles (v0, v1, v2) and (v1, v2, v3) together cover the square
        // from -1 to 1.
        QUAD_COORDS = new float[]{-1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F};
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultsMarker constructorMarker) {
            this();
        }
    }
}

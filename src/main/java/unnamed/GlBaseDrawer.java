package unnamed;

import java.nio.FloatBuffer;

/** A shape drawn from a buffer of 2D vertex coordinates. */
public abstract class GlBaseDrawer {
    public static final int COORDS_PER_VERTEX = 2;

    public abstract FloatBuffer getVertexBuffer();

    public abstract void draw();

    public int getVertexCount() {
        return getVertexBuffer().limit() / COORDS_PER_VERTEX;
    }
}

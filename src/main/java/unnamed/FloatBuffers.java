package unnamed;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

/**
 * Utility functions for [FloatBuffer]
 */
public final class FloatBuffers {
    /**
     * Create a new [FloatBuffer] with [size] floats as the capacity.
     *
     * The limit to the buffer is set to the capacity, and the position is `0`.
     */
    public static final FloatBuffer createFloatBuffer(int size) {

        ByteOrder nativeOrder = ByteOrder.nativeOrder();
        int numBytes = size * Float.BYTES;

        ByteBuffer byteBuffer =
         ByteBuffer.allocateDirect(numBytes);

        byteBuffer.order(nativeOrder);
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        floatBuffer.limit(floatBuffer.capacity());

        ParamChecks.checkBuffer(floatBuffer, H1e7ab8b2._se_v1("").intern());
        return floatBuffer;
    }

    /**
     * Copies the provided array into a new [FloatBuffer].
     * The capacity and limit of the newly created buffer will be equal to the
     * array size, and its position will be `0`.
     */
    public static final FloatBuffer ofFloats(float... floats) {
        ParamChecks.checkNotNull(floats, H1e7ab8b2._se_v1("").intern());
        return fromFloatArray(Arrays.copyOf(floats, floats.length));
    }

    /**
     * Copies the contents of the provided [FloatArray] into a new [FloatBuffer]
     *
     * The capacity and limit of the newly created buffer will be equal to the array size, and its
     * position will be `0`.
     */
    public static final FloatBuffer fromFloatArray(float[] arr) {
        ParamChecks.checkNotNull(arr, H1e7ab8b2._se_v1("").intern());
        ByteBuffer byteBuffer =
         ByteBuffer.allocateDirect(arr.length * Float.BYTES);

        ByteOrder nativeOrder =
         ByteOrder.nativeOrder();

        byteBuffer.order(nativeOrder);

        FloatBuffer floatBuffer =
         byteBuffer.asFloatBuffer();

        floatBuffer.put(arr);

        ((Buffer)floatBuffer).flip();

        ParamChecks.checkBuffer(floatBuffer, H1e7ab8b2._se_v1("").intern());
        return floatBuffer;
    }
}

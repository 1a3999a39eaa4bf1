/*
 * Describes a request body by media type, length and a write step, with static factories that wrap
 * a byte array, or a range of it, as an anonymous body.
 */
package unnamed;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.io.IOException;
import java.util.Objects;

import javax.annotation.Nullable;

import okio.BufferedSink;

public abstract class BodyContent {

    @Nullable
    public abstract MediaType contentType();

    /**
     * Returns the number of bytes that will be written to {@code sink}.
     */
    public abstract long contentLength() throws IOException;

    /**
     * Writes the body to {@code sink}.
     */
    public abstract void writeTo(BufferedSink sink) throws IOException;

    public boolean isDuplex() {
        return false;
    }

    public boolean isOneShot() {
        return false;
    }


    public static BodyContent createFromBytes(
            @Nullable final  MediaType contentType, final byte[] content) {
        return createFromBytesRange(contentType, content, 0, content.length);
    }

    public static BodyContent createFromBytesRange(@Nullable final MediaType contentType, final byte[] content,
                                                   final int offset, final int byteCount) {
        Objects.requireNonNull(content, H1e7ab8b2._se_v1("").intern());
        // The range is checked here, when the body is created, rather than when writeTo runs.
        CollectionUtil.checkOffsetAndCount(content.length, offset, byteCount);
        return new BodyContent() {
            @Override @Nullable public MediaType contentType() {
                return contentType;
            }

            @Override public long contentLength() {
                // Reports the count, not the array size: offset 2 and count 3 on a 10-byte array
                // report 3 and write bytes 2 to 4. The array is read at write time, so changes
                // made after creation are written.
                return byteCount;
            }

            @Override public void writeTo(BufferedSink sink) throws IOException {
                sink.write(content, offset, byteCount);
            }
        };
    }
}

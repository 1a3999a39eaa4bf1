package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads a whole stream as text. */
public final class StreamUtils2 {
    public static String readToString(InputStream stream, String charsetName) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamUtils.copyStream(stream, out);
        return out.toString(charsetName);
    }
}

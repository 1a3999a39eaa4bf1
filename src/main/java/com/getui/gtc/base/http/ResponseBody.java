package com.getui.gtc.base.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Bytes received with a response.
 */
public final class ResponseBody {

    private final MediaType contentType;
    private final byte[] content;

    public ResponseBody(MediaType contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content != null ? content : new byte[0];
    }

    public MediaType contentType() {
        return contentType;
    }

    public byte[] bytes() {
        return content;
    }

    /**
     * The body as text, in the charset of its type (UTF-8 when it names none).
     */
    public String string() {
        Charset charset = contentType != null ? contentType.charset(Charset.forName("UTF-8")) : Charset.forName("UTF-8");
        return new String(content, charset);
    }

    /**
     * Writes the body to the given file, creating its folder when needed.
     */
    public File file(File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        FileOutputStream out = new FileOutputStream(target);
        try {
            out.write(content);
            out.flush();
        } finally {
            out.close();
        }
        return target;
    }
}

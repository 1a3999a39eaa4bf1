package com.getui.gtc.base.http;

import java.nio.charset.Charset;

/**
 * Bytes sent with a request, together with their content type.
 */
public final class RequestBody {

    private final MediaType contentType;
    private final byte[] content;

    private RequestBody(MediaType contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    /**
     * Body of the given text, encoded in the charset of the type (UTF-8 when it names none).
     */
    public static RequestBody create(MediaType contentType, String content) {
        Charset charset = contentType != null ? contentType.charset(Charset.forName("UTF-8")) : Charset.forName("UTF-8");
        return new RequestBody(contentType, content.getBytes(charset));
    }

    public static RequestBody create(MediaType contentType, byte[] content) {
        return new RequestBody(contentType, content);
    }

    public MediaType contentType() {
        return contentType;
    }

    public byte[] bytes() {
        return content;
    }

    public long contentLength() {
        return content.length;
    }
}

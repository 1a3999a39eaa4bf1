package com.getui.gtc.base.http;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Content type of a request or response body, e.g. "application/json; charset=utf-8".
 */
public final class MediaType {

    private final String value;
    private final String type;
    private final String charset;

    private MediaType(String value, String type, String charset) {
        this.value = value;
        this.type = type;
        this.charset = charset;
    }

    /**
     * Parses a content type string; returns null for an empty one.
     */
    public static MediaType parse(String value) {
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        String[] parts = value.split(";");
        String charset = null;
        for (int i = 1; i < parts.length; i++) {
            String param = parts[i].trim();
            int eq = param.indexOf('=');
            if (eq > 0 && param.substring(0, eq).trim().equalsIgnoreCase("charset")) {
                charset = param.substring(eq + 1).trim().replace("\"", "");
            }
        }
        return new MediaType(value.trim(), parts[0].trim().toLowerCase(Locale.US), charset);
    }

    public String type() {
        return type;
    }

    /**
     * The charset named by the type, or the given default when it names none or an unknown one.
     */
    public Charset charset(Charset defaultValue) {
        try {
            return charset != null ? Charset.forName(charset) : defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @Override
    public String toString() {
        return value;
    }
}

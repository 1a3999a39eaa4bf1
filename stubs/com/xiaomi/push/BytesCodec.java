// Stand-in for the Xiaomi push SDK's text codec (not served by any reachable registry): UTF-8.
package com.xiaomi.push;

import java.nio.charset.StandardCharsets;

public final class BytesCodec {
    private BytesCodec() {
    }

    public static String toText(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}

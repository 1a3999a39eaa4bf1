// Stand-in for the Base64 helper of Huawei's HMS base SDK (not on Maven Central).
package com.huawei.hms.support.log.common;

public final class Base64 {
    public static byte[] decode(String encoded) {
        return android.util.Base64.decode(encoded, android.util.Base64.DEFAULT);
    }
}

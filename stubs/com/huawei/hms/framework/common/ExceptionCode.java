// Stand-in for the error codes of Huawei's HMS network framework-common library (not on Maven Central).
package com.huawei.hms.framework.common;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public final class ExceptionCode {
    public static int getErrorCodeFromException(Exception exception) {
        if (exception instanceof SocketTimeoutException) {
            return 10000802;
        }
        if (exception instanceof ConnectException) {
            return 10000803;
        }
        if (exception instanceof UnknownHostException) {
            return 10000804;
        }
        if (exception instanceof SSLException) {
            return 10000805;
        }
        return 10000801;
    }
}

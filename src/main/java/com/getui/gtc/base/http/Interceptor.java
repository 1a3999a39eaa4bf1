package com.getui.gtc.base.http;

import java.io.IOException;

/**
 * Observes, changes or short-cuts a call on its way to the network and back.
 */
public interface Interceptor {

    Response intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;
    }
}

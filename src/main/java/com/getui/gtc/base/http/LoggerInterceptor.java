/*
 * Wraps chain.proceed with timing and logs. It writes one debug line before the request moves on.
 * After a response it writes a second line with the status, elapsed milliseconds and body size; on
 * failure it writes an error line with the exception instead. Failures are rethrown unchanged, so
 * logging never changes what the caller receives.
 */
package com.getui.gtc.base.http;

import com.getui.gtc.base.log.Logger;

import java.io.IOException;

/**
 * Logs each request (tag, method, url, body size) and its answer or failure with the time taken.
 */
public final class LoggerInterceptor implements Interceptor {

    private final Logger logger;

    public LoggerInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // When the request has a tag, each line starts with it in brackets, which lets lines from
        // concurrent calls be told apart.
        String name = request.tag() != null ? "[" + request.tag() + "] " : "";
        logger.d(name + "--> " + request.method() + " " + request.url()
                + (request.body() != null ? " (" + request.body().contentLength() + "-byte body)" : ""));
        long start = System.currentTimeMillis();
        try {
            Response response = chain.proceed(request);
            byte[] body = response.getBody();
            logger.d(name + "<-- " + response.code() + " " + request.url() + " ("
                    + (System.currentTimeMillis() - start) + "ms, " + (body != null ? body.length : 0) + "-byte body)");
            return response;
        } catch (IOException | RuntimeException e) {
            logger.e(name + "<-- HTTP FAILED " + request.url() + " (" + (System.currentTimeMillis() - start) + "ms)", e);
            throw e;
        }
    }
}

package com.meizu.cloud.pushsdk.network.result;

import com.meizu.cloud.pushsdk.network.error.PushError;

/** A push platform answer: the result on success, else the error. */
public class PushResult<T> {

    private final T result;
    private final PushError error;

    public PushResult(T result, PushError error) {
        this.result = result;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public T getResult() { return result; }
    public PushError getError() { return error; }
}

package com.igexin.push.e.a;

/**
 * An HTTP request run by {@link SignedHttpTask} (signed exchange) or {@link PlainHttpTask} (plain exchange): its URL
 * ({@link #url}), its body ({@link #body}, null for a GET), whether the answer is to be checked
 * and decoded ({@link #checked}), and what is done with the answer or the failure.
 */
public abstract class HttpTaskRequest {

    public String url;
    public byte[] body;
    public boolean checked;

    public HttpTaskRequest(String url, byte[] body, boolean checked) {
        this.url = url;
        this.body = body;
        this.checked = checked;
    }

    /** Takes the answer's body. */
    public abstract void onResponse(byte[] response) throws Exception;

    /** Takes the failure once every attempt failed. */
    public abstract void onFailure(Exception failure);
}

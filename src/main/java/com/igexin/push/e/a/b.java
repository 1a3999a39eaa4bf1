package com.igexin.push.e.a;

/**
 * An HTTP request run by {@link c} (signed exchange) or {@link e} (plain exchange): its URL
 * ({@link #e_3}), its body ({@link #f_3}, null for a GET), whether the answer is to be checked
 * and decoded ({@link #k_2}), and what is done with the answer or the failure.
 */
public abstract class b {

    public String e_3;
    public byte[] f_3;
    public boolean k_2;

    public b(String url, byte[] body, boolean checked) {
        this.e_3 = url;
        this.f_3 = body;
        this.k_2 = checked;
    }

    /** Takes the answer's body. */
    public abstract void a(byte[] response) throws Exception;

    /** Takes the failure once every attempt failed. */
    public abstract void a(Exception failure);
}

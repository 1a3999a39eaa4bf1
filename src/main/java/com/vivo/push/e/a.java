/*
 * Keeps one shared instance holding a list of strings, reached through a nested holder class, and
 * offers a copy of that list plus a check for whether it has any entries.
 */
package com.vivo.push.e;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.util.ArrayList;

public final class a {

    private static String[] a_4 = {H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern()};
    private ArrayList<String> b = null;

    // Holds the single shared instance.
    public static final class a_2 {

        private static a a = new a((byte) 0);

        public static a a() {
            return a;
        }
    }

    private a() {
        this.b = new ArrayList<>();
    }

    public a(byte b) {
        this();
    }

    public static a a() {
        return a_2.a();
    }

    public final ArrayList<String> b() {
        // Returns a new list, so callers who change the result leave the stored list untouched.
        return new ArrayList<>(this.b);
    }

    public final boolean c() {
        ArrayList<String> arrayList = this.b;
        // The constructor starts the list empty, so this returns false until entries are added.
        return arrayList != null && arrayList.size() != 0;
    }
}

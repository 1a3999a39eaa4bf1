/*
 * A HashSet filled with four constant strings when it is built; CountryResolver wraps it read-only
 * and uses it as its set of accepted source keys.
 */
package com.huawei.hms.framework.network.grs.parser;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.util.HashSet;

/**
 * Fixed set of the keys accepted by {@link CountryResolver}.
 */
final class FixedStringSet extends HashSet<String> {
    public FixedStringSet(int capacity) {
        super(capacity);
        this.add(H1e7ab8b2._se_v1("").intern());
        this.add(H1e7ab8b2._se_v1("").intern());
        this.add(H1e7ab8b2._se_v1("").intern());
        this.add(H1e7ab8b2._se_v1("").intern());
    }
}

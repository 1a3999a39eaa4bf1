/*
 * Builds a fixed string-to-string lookup table once, when the class is initialized. Every key and
 * value comes from H1e7ab8b2._se_v1 and is interned. One static lookup swaps a known string for
 * its mapped partner and passes any other string through unchanged. The table is filled entirely
 * in the static block, and no shown code writes to it afterwards. So every call to the lookup only
 * reads shared state and needs no setup call first.
 */
package com.huawei.updatesdk.a.a.d;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members, so callers use the class-level lookup and never need an instance.
 */
public class c {
	/**
	 * Shares its name with the lookup method, which Java allows because fields and methods live in
	 * separate namespaces; inside the method, a on its own refers to this map.
	 */
	private static final Map<String, String> a = new HashMap<>();
	static {
		// Each put decodes a key and a value through H1e7ab8b2._se_v1 and interns both, so equal
		// strings share one pooled instance. HashMap still compares keys with equals, so a lookup
		// matches any equal string, interned or not. If two calls yield the same key, the later
		// put replaces the earlier value.
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		// The decoded key is kept in a local variable so the same string can be used again as the
		// key of a second put further down.
		String tempVar = H1e7ab8b2._se_v1("").intern();
		// This value does not last: the later put with the same tempVar key replaces it, so the
		// map ends up holding that later value.
		a.put(tempVar, H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		// Uses the same key as the earlier tempVar put, so this value is the one the map keeps;
		// swapping the order of those two puts would change which value is kept.
		a.put(tempVar, H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
		// Last entry; once the static block ends, the map's contents stay fixed for as long as the
		// class is loaded.
		a.put(H1e7ab8b2._se_v1("").intern(), H1e7ab8b2._se_v1("").intern());
	}
	// Returns the mapped value for a known key, otherwise the key itself.
	public static String a(String obfuscated) {
		// Every key comes from intern() and is therefore non-null, so a null argument fails this
		// check and is returned as null rather than throwing.
		if (a.containsKey(obfuscated)) {
			// Every stored value is also the result of intern() and so non-null, which means a hit
			// never returns null here; for example, if key k maps to v, a(k) returns v.
			return a.get(obfuscated);
		}
		// Unmapped input is echoed back unchanged, so a result equal to the input does not show
		// whether a mapping existed, since a key could also map to itself.
		return obfuscated;
	}
}

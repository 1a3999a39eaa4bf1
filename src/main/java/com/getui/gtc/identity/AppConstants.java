/*
 * Holds two strings decoded from Base64 when the class is initialized.
 */
package com.getui.gtc.identity;

import android.util.Base64;

import apkmanager.stringen.v1.H1e7ab8b2;

public final class AppConstants
{
    /**
     * Malformed Base64 throws during class initialization.
     */
    public static final String valueOne = new String(Base64.decode(H1e7ab8b2._se_v1("").intern(), 0));
    public static final String valueTwo = new String(Base64.decode(H1e7ab8b2._se_v1("").intern(), 0));
}

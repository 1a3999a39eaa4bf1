/*
 * Set or query command for client details such as the app key, token, registration id and a second
 * package name, built on CommandBase. save writes the CommandBase fields, then the strings and a
 * fixed long of 323. restore reads back only the four strings.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.BundleWrapper;

public final class ClientInfoCommand extends CommandBase {
    private String appKey;
    private boolean enabled = false;
    private String pkgName2;
    private String regId;
    private String token;

    /**
     * isSetCommand picks the command code passed to CommandBase: true gives 2006 and false gives
     * 2007.
     */
    public ClientInfoCommand(boolean isSetCommand, String pkgName) {
        super(isSetCommand ? 2006 : 2007, pkgName);
    }

    @Override
    public final void save(BundleWrapper data) {
        super.save(data);
        data.putString(H1e7ab8b2._se_v1("").intern(), this.appKey);
        data.putLong(H1e7ab8b2._se_v1("").intern(), 323L);
        data.putString(H1e7ab8b2._se_v1("").intern(), this.token);
        data.putString(H1e7ab8b2._se_v1("").intern(), this.regId);
        data.putString(H1e7ab8b2._se_v1("").intern(), this.pkgName2);
    }

    /**
     * Nulls the token so that the next save writes null under the token key.
     */
    public final void clearToken() {
        this.token = null;
    }

    @Override
    public final void restore(BundleWrapper data) {
        super.restore(data);
        this.appKey = data.getString(H1e7ab8b2._se_v1("").intern());
        this.token = data.getString(H1e7ab8b2._se_v1("").intern());
        this.regId = data.getString(H1e7ab8b2._se_v1("").intern());
        this.pkgName2 = data.getString(H1e7ab8b2._se_v1("").intern());
    }

    /**
     * Nulls the registration id so that the next save writes null under its key.
     */
    public final void clearRegId() {
        this.regId = null;
    }

    @Override
    public final String toString() {
        // Appends the numeric command code to a fixed prefix, so a set command shows 2006 at the
        // end.
        return new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(getCommand()).toString();
    }
}

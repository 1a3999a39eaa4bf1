package com.vivo.push.command;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.BundleWrapper;

public final class ClientInfoCommand extends CommandBase {
    private String appKey;
    private boolean enabled = false;
    private String pkgName2;
    private String regId;
    private String token;

    public ClientInfoCommand(boolean isSetCommand, String pkgName) {
        super(isSetCommand ? 2006 : 2007, pkgName);
    }

    @Override
    public final void save(BundleWrapper title) {
        super.save(title);
        title.putString(H1e7ab8b2._se_v1("").intern(), this.appKey);
        title.putLong(H1e7ab8b2._se_v1("").intern(), 323L);
        title.putString(H1e7ab8b2._se_v1("").intern(), this.token);
        title.putString(H1e7ab8b2._se_v1("").intern(), this.regId);
        title.putString(H1e7ab8b2._se_v1("").intern(), this.pkgName2);
    }

    public final void clearToken() {
        this.token = null;
    }

    @Override
    public final void restore(BundleWrapper title) {
        super.restore(title);
        this.appKey = title.getString(H1e7ab8b2._se_v1("").intern());
        this.token = title.getString(H1e7ab8b2._se_v1("").intern());
        this.regId = title.getString(H1e7ab8b2._se_v1("").intern());
        this.pkgName2 = title.getString(H1e7ab8b2._se_v1("").intern());
    }

    public final void clearRegId() {
        this.regId = null;
    }

    @Override
    public final String toString() {
        return new StringBuilder(H1e7ab8b2._se_v1("").intern()).append(getCommand()).toString();
    }
}

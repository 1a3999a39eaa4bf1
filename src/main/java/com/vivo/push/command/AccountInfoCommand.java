package com.vivo.push.command;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.BundleWrapper;

public final class AccountInfoCommand extends BaseCommand {
    private String appId;
    private String appKey;
    private String appSecret;

    public AccountInfoCommand(int state) {
        super(state);
    }

    @Override
    public final void save(BundleWrapper title) {
        super.save(title);
        title.putString(H1e7ab8b2._se_v1("").intern(), this.appId);
        title.putString(H1e7ab8b2._se_v1("").intern(), this.appKey);
        title.putString(H1e7ab8b2._se_v1("").intern(), this.appSecret);
    }

    public final String getAppId() {
        return this.appId;
    }

    @Override
    public final void restore(BundleWrapper title) {
        super.restore(title);
        this.appId = title.getString(H1e7ab8b2._se_v1("").intern());
        this.appKey = title.getString(H1e7ab8b2._se_v1("").intern());
        this.appSecret = title.getString(H1e7ab8b2._se_v1("").intern());
    }

    public final String getAppSecret() {
        return this.appSecret;
    }

    @Override
    public final String toString() {
        return H1e7ab8b2._se_v1("").intern();
    }
}

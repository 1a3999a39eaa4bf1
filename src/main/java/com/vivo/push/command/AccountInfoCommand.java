/*
 * Command that carries an app id, key and secret through a BundleWrapper. save writes the parent's
 * fields and then the three strings, and restore reads them back in the same order after the
 * parent restore. Only the id and the secret have getters.
 */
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
    public final void save(BundleWrapper data) {
        super.save(data);
        data.putString(H1e7ab8b2._se_v1("").intern(), this.appId);
        data.putString(H1e7ab8b2._se_v1("").intern(), this.appKey);
        data.putString(H1e7ab8b2._se_v1("").intern(), this.appSecret);
    }

    public final String getAppId() {
        return this.appId;
    }

    @Override
    public final void restore(BundleWrapper data) {
        super.restore(data);
        this.appId = data.getString(H1e7ab8b2._se_v1("").intern());
        this.appKey = data.getString(H1e7ab8b2._se_v1("").intern());
        this.appSecret = data.getString(H1e7ab8b2._se_v1("").intern());
    }

    public final String getAppSecret() {
        return this.appSecret;
    }

    @Override
    public final String toString() {
        return H1e7ab8b2._se_v1("").intern();
    }
}

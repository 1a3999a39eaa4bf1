/*
 * Command with code 2013 that carries one token string. Its save and restore do not call the
 * parent, so only the token is written to or read from the bundle.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.BundleWrapper;
import com.vivo.push.PushCommand;

public final class TokenCommand extends PushCommand {
    private String token;

    public TokenCommand() {
        super(2013);
    }

    /**
     * Delegates to the no-argument constructor for code 2013, then keeps the given token.
     */
    public TokenCommand(String token) {
        this();
        this.token = token;
    }

    @Override
    public final void save(BundleWrapper data) {
        data.putString(H1e7ab8b2._se_v1("").intern(), this.token);
    }

    @Override
    public final void restore(BundleWrapper data) {
        this.token = data.getString(H1e7ab8b2._se_v1("").intern());
    }
}

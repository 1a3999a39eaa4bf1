/*
 * Shared base for package-scoped commands. It holds an alias, a package name, an optional extra, a
 * timestamp, a state and a lazily resolved channel type. save and restore carry these through a
 * BundleWrapper, and resolveChannel turns the package into a channel type once and caches it.
 */
package com.vivo.push.command;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.vivo.push.BundleWrapper;
import com.vivo.push.PushCommand;
import com.vivo.push.util.AppUtil;
import com.vivo.push.util.LogUtil;

public class CommandBase extends PushCommand {
    /**
     * -1 marks the channel type as not yet resolved, and resolveChannel recomputes it only while
     * it holds that value.
     */
    private int channelType = -1;
    private String alias = null;
    private String extra;
    private String pkgName;
    private int state;
    private long timestamp = -1L;

    public CommandBase(int command, String pkgName) {
        super(command);
        this.pkgName = pkgName;
    }

    /**
     * Resolves the channel once. It uses the stored package name, or getPackageName() when that
     * name is empty, and then caches the result for later calls.
     */
    public final int resolveChannel(Context context) {
        if (this.channelType == -1) {
            String pkgName = this.pkgName;
            if (TextUtils.isEmpty(pkgName)) {
                String tag = H1e7ab8b2._se_v1("").intern();
                LogUtil.log(tag, H1e7ab8b2._se_v1("").intern());
                pkgName = getPackageName();
                if (TextUtils.isEmpty(pkgName)) {
                    LogUtil.log(tag, H1e7ab8b2._se_v1("").intern());
                    // Returns -1 without caching anything, so a later call tries again once a
                    // package name is available.
                    return -1;
                }
            }
            this.channelType = AppUtil.resolveChannelType(context, pkgName);
            // a set extra always forces channel type 2
            if (!TextUtils.isEmpty(this.extra)) {
                this.channelType = 2;
            }
        }
        return this.channelType;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public void save(BundleWrapper data) {
        super.save(data);
        data.putString(H1e7ab8b2._se_v1("").intern(), this.alias);
        data.putString(H1e7ab8b2._se_v1("").intern(), this.pkgName);
        // A fixed 323 is written under the key that restore reads into timestamp. A bundle without
        // that key restores the timestamp as 0.
        data.putLong(H1e7ab8b2._se_v1("").intern(), 323L);
        data.putInt(H1e7ab8b2._se_v1("").intern(), this.channelType);
        // The extra is written only when it is non-empty, so clearExtra before save leaves the key
        // out of the bundle.
        if (!TextUtils.isEmpty(this.extra)) {
            data.putString(H1e7ab8b2._se_v1("").intern(), this.extra);
        }
    }

    @Override
    public void restore(BundleWrapper data) {
        super.restore(data);
        this.alias = data.getString(H1e7ab8b2._se_v1("").intern());
        this.pkgName = data.getString(H1e7ab8b2._se_v1("").intern());
        this.timestamp = data.getLong(H1e7ab8b2._se_v1("").intern(), 0L);
        // The restore default is 0, not -1. A bundle without this key therefore counts as
        // resolved, and resolveChannel returns 0 with no lookup.
        this.channelType = data.getInt(H1e7ab8b2._se_v1("").intern(), 0);
        this.extra = data.getString(H1e7ab8b2._se_v1("").intern());
    }

    public final int getState() {
        return this.state;
    }

    public final void clearExtra() {
        this.extra = null;
    }

    public final String getAlias() {
        return this.alias;
    }

    @Override
    public String toString() {
        return H1e7ab8b2._se_v1("").intern();
    }
}

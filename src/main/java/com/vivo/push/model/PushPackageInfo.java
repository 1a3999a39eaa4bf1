/*
 * Immutable record of an installed push service package: its name, its version code and whether it
 * is unusable. PushManager counts push as enabled only when such a record exists and invalid is
 * false.
 */
package com.vivo.push.model;

/**
 * 已安装的推送服务包.
 */
public class PushPackageInfo {
    private final String packageName;
    private final long versionCode;
    private final boolean invalid;

    public PushPackageInfo(String packageName, long versionCode, boolean invalid) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.invalid = invalid;
    }

    public String getPackageName() { return this.packageName; }
    public long getVersionCode() { return this.versionCode; }
    /** The package is there but disabled. */
    public boolean isInvalid() { return this.invalid; }
}

/*
 * Like e0, a dialog that overrides just its title, resolved at runtime by name to a string
 * resource id.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.hms.utils.ResourceLoaderUtil;

public class f0 extends TextResourceDialog {
    public f0() {
        super(null);
    }

    @Override
    public int getTitleId() {
        return ResourceLoaderUtil.getStringId(H1e7ab8b2._se_v1("").intern());
    }
}

package com.igexin.push.core.bean;

import com.igexin.push.extension.mod.BaseActionBean;

/**
 * An action bean that carries a package name and two action ids.
 */
public class PackageCheckBean extends BaseActionBean {
    public String packageName;
    public String installedActionId;
    public String missingActionId;
}

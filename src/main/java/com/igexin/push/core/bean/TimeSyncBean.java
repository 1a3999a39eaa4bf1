package com.igexin.push.core.bean;

import com.igexin.push.extension.mod.BaseActionBean;

/**
 * An action bean that carries a single long delay value.
 */
public class TimeSyncBean extends BaseActionBean {
    public long delay;
}

/*
 * Action data for cancelling one notification by id, or all of them.
 */
package com.igexin.push.core.action;

import com.igexin.push.extension.mod.BaseActionBean;

public class NotifyCancelBean extends BaseActionBean {
    public String notifyId;
    public boolean cancelAll;
}

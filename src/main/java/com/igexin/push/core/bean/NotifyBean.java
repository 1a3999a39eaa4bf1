/*
 * An action bean that adds no fields to those of BaseActionBean.
 */
package com.igexin.push.core.bean;

import com.igexin.push.extension.mod.BaseActionBean;

public class NotifyBean extends BaseActionBean {
}

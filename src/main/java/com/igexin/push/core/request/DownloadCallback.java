/*
 * Gets an action bean when a download succeeds, or a bare failure call.
 */
package com.igexin.push.core.request;

import com.igexin.push.extension.mod.BaseActionBean;

public interface DownloadCallback {
    void onSuccess(BaseActionBean actionBean);

    void onFailure();
}

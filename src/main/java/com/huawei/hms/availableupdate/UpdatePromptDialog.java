/*
 * Builds an alert dialog whose text is a format string resource filled with a message. The
 * positive button calls fireDoWork and the negative button calls fireCancel.
 */
package com.huawei.hms.availableupdate;

import android.app.AlertDialog;
import android.content.DialogInterface;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.hms.utils.ResourceLoaderUtil;

public class UpdatePromptDialog extends AbstractUpdateDialog {

    /**
     * The default comes from a string resource read when the instance is created. setMessage
     * replaces it, and the change only shows if it is called before createDialog.
     */
    public String message = ResourceLoaderUtil.getString(H1e7ab8b2._se_v1("").intern());

    public void setMessage(String message) {
        this.message = message;
    }


    @Override
    public AlertDialog createDialog() {
        int messageId = ResourceLoaderUtil.getStringId(H1e7ab8b2._se_v1("").intern());
        int positiveId = ResourceLoaderUtil.getStringId(H1e7ab8b2._se_v1("").intern());
        int negativeId = ResourceLoaderUtil.getStringId(H1e7ab8b2._se_v1("").intern());
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), getDialogThemeId());
        // getString substitutes message into the resource's format arguments. getActivity must be
        // non-null here because it is dereferenced.
        alertDialog.setMessage(getActivity().getString(messageId, message));
        alertDialog.setPositiveButton(positiveId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fireDoWork();
            }
        });
        alertDialog.setNegativeButton(negativeId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fireCancel();
            }
        });
        return alertDialog.create();
    }
}

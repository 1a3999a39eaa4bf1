/*
 * Provides the createDialog that AbstractUpdateDialog.show calls. The dialog gets a title from
 * getTitleId, the message when there is one, and an OK button. OK leads to fireDoWork and
 * cancelling leads to fireCancel, and both of these reach the callback.
 */
package com.huawei.hms.availableupdate;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A dialog of the update flow that shows one text resource and an OK button.
 */
public abstract class TextResourceDialog extends AbstractUpdateDialog {
    private final String message;

    public TextResourceDialog(String message) {
        this.message = message;
    }

    public abstract int getTitleId();

    @Override
    public AlertDialog createDialog() {
        // getActivity is set only once show has run, so this method must be called from show.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getDialogThemeId());
        builder.setTitle(getTitleId());
        if (message != null) {
            builder.setMessage(message);
        }
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fireDoWork();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Also fires on the back key, because only outside taps are blocked by the base
                // class.
                fireCancel();
            }
        });
        return builder.create();
    }
}

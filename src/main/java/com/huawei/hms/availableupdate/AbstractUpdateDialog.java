/*
 * show records the activity and the callback, asks the subclass for its AlertDialog through
 * createDialog and displays it. Subclasses report the user's choice through fireDoWork or
 * fireCancel. Each of those dismisses the dialog before telling the callback, so the callback runs
 * with the dialog already closed.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A dialog of the update flow shown over an activity, reporting the user's choice to a callback.
 */
public abstract class AbstractUpdateDialog {
    /**
     * Receives the user's choice.
     */
    public interface Callback {
        void onDoWork(AbstractUpdateDialog dialog);

        void onCancel(AbstractUpdateDialog dialog);
    }

    private Activity activity;

    private Callback callback;

    private AlertDialog dialog;

    public abstract AlertDialog createDialog();

    public Activity getActivity() {
        return activity;
    }

    public int getDialogThemeId() {
        return AlertDialog.THEME_DEVICE_DEFAULT_LIGHT;
    }

    public void show(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        // Runs after activity is set, so createDialog can rely on getActivity.
        dialog = createDialog();
        // A tap outside the dialog does not cancel it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so that a second dismiss, such as a fire call after a manual dismiss, does
            // nothing.
            dialog = null;
        }
    }

    protected void fireDoWork() {
        dismiss();
        if (callback != null) {
            callback.onDoWork(this);
        }
    }

    protected void fireCancel() {
        dismiss();
        if (callback != null) {
            callback.onCancel(this);
        }
    }
}

/*
 * Wraps an AlertDialog with a title, message and accept/deny buttons that report to a
 * ConfirmListener. buildDialog must run before showDialog, which does nothing until a dialog
 * exists. setListener must be called before a button is pressed, because both handlers call the
 * listener directly. dismissDialog drops the dialog, so showing it again needs another
 * buildDialog.
 */
package com.ralvotor.whitelabel.mvp;

import android.app.AlertDialog;
import android.content.Context;

import androidx.appcompat.view.ContextThemeWrapper;

import com.ralvotor.whitelabel.newindianexpress.R;


public class ConfirmDialog {

    private String message;
    private String title;
    private ConfirmListener listener;
    private AlertDialog dialog;
    private Context context;

    public ConfirmDialog(Context context, String title, String message) {
        this.title = title;
        this.message = message;
        this.context = context;
    }


    /**
     * Clearing the field makes isShowing return false and showDialog do nothing until the next
     * build.
     */
    public void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog.hide();
            this.dialog = null;
        }
    }

    public boolean isShowing() {
        if (this.dialog!=null){
            return dialog.isShowing();
        }return false;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        if (this.dialog != null)
            this.dialog.show();
    }

    public void buildDialog() {

        final Context contextThemeWrapper = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
        final AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
        builder.setTitle(title);
        builder.setMessage(message);
        // Each button notifies the listener first and then dismisses.
        builder.setPositiveButton(R.string.accept, (dialog1, which) -> {
            listener.onConfirm();
            dialog1.dismiss();
        }).setNegativeButton(R.string.deny, (dialogInterface, i) -> {
            listener.onCancel();
            dialogInterface.dismiss();
        });
        this.dialog = builder.create();
        // A touch outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
    }


    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}

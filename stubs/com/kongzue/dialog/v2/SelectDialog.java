// Stand-in for Kongzue dialog v2's two-button dialog, built on android.app.AlertDialog.
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class SelectDialog {
    private final AlertDialog dialog;

    private SelectDialog(AlertDialog dialog) { this.dialog = dialog; }

    public static SelectDialog show(Context context, String title, String message, String okButton,
            DialogInterface.OnClickListener onOk, String cancelButton, DialogInterface.OnClickListener onCancel) {
        // Ignores DialogSettings.style, unlike Kongzue dialog v2, which draws this dialog in the
        // chosen style.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okButton, onOk)
                .setNegativeButton(cancelButton, onCancel)
                .show();
        return new SelectDialog(dialog);
    }

    public SelectDialog setCanCancel(boolean canCancel) {
        dialog.setCancelable(canCancel);
        dialog.setCanceledOnTouchOutside(canCancel);
        return this;
    }
}

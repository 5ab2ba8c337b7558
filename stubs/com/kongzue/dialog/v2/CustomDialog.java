// Stand-in for Kongzue dialog v2's custom-layout dialog, built on android.app.Dialog.
package com.kongzue.dialog.v2;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public class CustomDialog {
    public interface BindView { void onBind(CustomDialog dialog, View rootView); }

    private final Dialog dialog;

    private CustomDialog(Dialog dialog) { this.dialog = dialog; }

    public static CustomDialog show(Context context, int layoutId, BindView bindView) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        CustomDialog customDialog = new CustomDialog(dialog);
        View rootView = LayoutInflater.from(context).inflate(layoutId, null);
        bindView.onBind(customDialog, rootView);
        dialog.setContentView(rootView);
        dialog.show();
        return customDialog;
    }

    public void doDismiss() { dialog.dismiss(); }

    public CustomDialog setCanCancel(boolean canCancel) {
        dialog.setCancelable(canCancel);
        dialog.setCanceledOnTouchOutside(canCancel);
        return this;
    }

    public Dialog getDialog() { return dialog; }
}

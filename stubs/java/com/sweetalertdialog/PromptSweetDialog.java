// Stands in for the app's com.sweetalertdialog.PromptSweetDialog (not served): a prompt with a
// title, a message and confirm / cancel buttons, handed on to the served SweetAlertDialog. A button
// click closes the prompt and then calls its listener.
package com.sweetalertdialog;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class PromptSweetDialog {

    public interface OnPromptClickListener {
        void onClick(PromptSweetDialog dialog);
    }

    private final SweetAlertDialog dialog;

    public PromptSweetDialog(Context context) {
        dialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
    }

    public PromptSweetDialog setTitleText(String title) {
        dialog.setTitleText(title);
        return this;
    }

    public PromptSweetDialog setContentText(String content) {
        dialog.setContentText(content);
        return this;
    }

    public PromptSweetDialog setCanCancel(boolean canCancel) {
        dialog.setCancelable(canCancel);
        dialog.setCanceledOnTouchOutside(canCancel);
        return this;
    }

    public PromptSweetDialog setCancelText(String cancelText) {
        dialog.setCancelText(cancelText);
        return this;
    }

    public PromptSweetDialog setConfirmText(String confirmText) {
        dialog.setConfirmText(confirmText);
        return this;
    }

    public PromptSweetDialog setCancelClickListener(final OnPromptClickListener listener) {
        dialog.setCancelClickListener(sweetDialog -> click(listener));
        return this;
    }

    public PromptSweetDialog setConfirmClickListener(final OnPromptClickListener listener) {
        dialog.setConfirmClickListener(sweetDialog -> click(listener));
        return this;
    }

    private void click(OnPromptClickListener listener) {
        dialog.dismissWithAnimation();
        if (listener != null) {
            listener.onClick(this);
        }
    }

    public void show() {
        dialog.show();
    }
}

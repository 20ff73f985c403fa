/*
 * Shows a modal loading message in a single Dialog, closing any earlier one before building the
 * next, and drops it in hideDialog.
 */
package melon.android.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import melon.android.R;

public class LoadingDialog {
    private Context context;

    private Dialog dialog;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public void popupDialog(CharSequence message) {
        popupDialog("", message);
    }

    public void popupDialog(int message) {
        popupDialog("", this.context.getResources().getString(message));
    }

    public void popupLoading() {
        popupDialog("", this.context.getResources().getString(R.string.loading));
    }

    /**
     * The header argument is ignored; only the message reaches the layout's loading_msg text. Any
     * dialog already open is dismissed first, so repeated calls leave only one on screen.
     */
    public void popupDialog(CharSequence header, CharSequence message) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        View loadingView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        TextView msgTextView = (TextView) loadingView.findViewById(R.id.loading_msg);
        msgTextView.setText(message);

        dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        dialog.setContentView(loadingView);
        // A back press closes it but outside touches do not; with no cancel listener, a back press
        // just hides it, and the field keeps the reference until hideDialog or the next popup.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(null);
        dialog.show();
    }

    private void setScreenBgDarken() {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.alpha = 0.8f;
        lp.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(lp);
    }

    private void setScreenBgLight() {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.alpha = 1f;
        lp.dimAmount = 1f;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Clearing the field makes a second call harmless.
     */
    public void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}

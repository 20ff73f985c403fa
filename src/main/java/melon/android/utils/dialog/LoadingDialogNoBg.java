/*
 * Shows a progress-wheel dialog that fills nearly the whole height and replaces any earlier one.
 * Neither a back press nor an outside touch closes it, so callers must call hideDialog, which
 * stops the wheel and dismisses the dialog.
 */
package melon.android.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.pnikosis.materialishprogress.ProgressWheel;

import melon.android.R;

import utils.BitmapUtils;
import utils.statusbar.StatusBarUtils;
import utils.display.DisplayUtils;

public class LoadingDialogNoBg {
    private Context context;

    private ProgressWheel mProgressWheel;

    private Dialog dialog;

    public LoadingDialogNoBg(Context context) {
        this.context = context;
    }

    public void popupLoading() {
        popupDialog();
    }

    public void popupDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        View loadingView = LayoutInflater.from(context).inflate(R.layout.dialog_loading_fullscreen, null);

        mProgressWheel = (ProgressWheel) loadingView.findViewById(R.id.progress_wheel);
        dialog = new Dialog(context, R.style.NoBlackFrameDialog);
        dialog.setContentView(loadingView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(null);


        {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            window.getDecorView().setPadding(0, 30, 0, 30);
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The height is the screen height minus the status bar minus
            // BitmapUtils.dpToPx(context, 100f); for example, 1920 - 72 - 300 = 1548 px, with 30
            // px of top and bottom padding on the decor view.
            wlp.height = DisplayUtils.getScreenHeight(context) - StatusBarUtils.getStatusBarHeight(context) - BitmapUtils.dpToPx(context, 100f);
            window.setGravity(Gravity.CENTER); // 设置对话框位置
            window.setAttributes(wlp);
            dialog.onWindowAttributesChanged(wlp);
        }

        // These attribute changes land before show(), so the first frame already uses them.
        setScreenBgLight();
        dialog.show();
    }

    private void setScreenBgLight() {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.alpha = 1f;
        lp.dimAmount = 1f;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * The wheel stops before the dialog closes, and both fields are nulled, so a repeat call does
     * nothing.
     */
    public void hideDialog() {
        if (mProgressWheel != null) {
            mProgressWheel.stopSpinning();
            mProgressWheel = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}

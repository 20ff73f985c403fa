/*
 * Common activity base. onCreate fixes portrait orientation, creates the loading dialog and then
 * calls the subclass's setupActivity. It provides helpers for the loading dialog, prompt dialogs,
 * hiding the keyboard and fullscreen mode. onActivityResult sends successful results with request
 * code 101 (camera) to onPhotoTaken and 102 (gallery) to onGalleryPicked.
 */
package melon.android.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.sweetalertdialog.PromptSweetDialog;

import java.io.File;

import me.yokeyword.fragmentation.SupportActivity;

import melon.android.R;
import melon.android.utils.dialog.LoadingDialog;

import utils.CollectionUtil;
import utils.ToastUtils;

/**
 * 基类
 */
public abstract class BaseMobileActivity extends SupportActivity {
    private int requestCode = 153;

    protected LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Created before setupActivity, so subclasses can call showLoading during setup.
        loadingDialog = new LoadingDialog(this);
        setupActivity(savedInstanceState);
    }

    /**
     * 在 onCreate 中调用，子类在此进行初始化
     */
    protected abstract void setupActivity(Bundle savedInstanceState);

    public void showLoading() {
        showLoadingMessage(getResources().getString(R.string.loading));
    }

    public void showLoadingMessage(CharSequence message) {
        loadingDialog.popupDialog(message);
    }

    public void hideLoading() {
        loadingDialog.hideDialog();
    }

    protected void showNoNetworkToast() {
        ToastUtils.showNoNetworkToast();
    }

    /**
     * 提示
     *
     * @param title       标题
     * @param message     消息
     * @param btnConfirm  按钮名称
     * @param clickListen 监听
     */
    protected void showPromptDialog(String title, String message, String btnConfirm, PromptSweetDialog.OnPromptClickListener clickListen) {
        // Short form: the cancel label falls back to the default, the dialog can be cancelled, and
        // there is no cancel listener.
        showPromptDialog(title, message, btnConfirm, null, true, clickListen, null);
    }

    /**
     * 提示
     *
     * @param title         标题
     * @param message       消息
     * @param conformStr    确定按钮名称
     * @param cancelStr     取消按钮名称
     * @param isCanCancel   是否可以取消
     * @param clickListener 确定点击监听
     * @param cancelClickListener 取消点击监听
     */
    protected void showPromptDialog(String title, String message, String conformStr, String cancelStr, boolean isCanCancel,
                                    PromptSweetDialog.OnPromptClickListener clickListener, PromptSweetDialog.OnPromptClickListener cancelClickListener) {
        // An empty title falls back to the app name, and a null cancel label falls back to
        // R.string.cancel. The confirm label and both listeners are passed through unchanged.
        new PromptSweetDialog(this)
                .setTitleText(CollectionUtil.isEmpty(title) ? getString(R.string.app_name) : title)
                .setContentText(message)
                .setCanCancel(isCanCancel)
                .setCancelText(cancelStr == null ? getString(R.string.cancel) : cancelStr)
                .setConfirmText(conformStr)
                .setCancelClickListener(cancelClickListener)
                .setConfirmClickListener(clickListener)
                .show();
    }

    /**
     * 隐藏软件键盘
     */
    protected void hideSoftInput() {
        InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus, since there is then no window token to hide the
        // keyboard from.
        if (mgr != null && getCurrentFocus() != null)
            mgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * 设置是否全屏
     */
    protected void setFullScreen(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Entering fullscreen sets FLAG_FULLSCREEN through the window attributes and adds
            // FLAG_LAYOUT_NO_LIMITS. The else branch clears both flags.
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            // 101：拍照，102：图库
            if (requestCode == 101) {
                if (photoFile != null && photoFile.exists()) {
                    try {
                        String path = Uri.fromFile(photoFile).toString();
                        Log.i("TAG", path + "拍照完成的路径");
                        onPhotoTaken(path);
                    } catch (Exception e) {
                        Log.e("TAG", "onActivityResult PHOTO_REQUEST_CAREMA error", e);
                    }
                }
            } else if (requestCode == 102) {
                if (data != null) {
                    // A gallery result passes on the returned content URI as a string. If
                    // getData() is null, toString() throws, and the catch logs the
                    // NullPointerException instead of crashing.
                    final Uri uri = data.getData();
                    try {
                        onGalleryPicked(uri.toString());
                    } catch (Exception e) {
                        Log.e("TAG", "PHOTO_REQUEST_GALLERY exception", e);
                    }
                }
            }
        }
    }

    /**
     * 拍照回调
     *
     */
    protected void onPhotoTaken(String path) {

    }


    /**
     * 图库回调
     *
     */
    protected void onGalleryPicked(String path) {

    }

    /**
     * Target file for a camera capture; onActivityResult reads it when request code 101 returns.
     */
    protected File photoFile;
}

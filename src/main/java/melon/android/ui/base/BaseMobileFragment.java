/*
 * Common fragment base: creates a loading dialog for the host activity, reads login state and
 * offers show/hide loading helpers. onActivityResult routes successful camera (101) and gallery
 * (102) results to overridable hooks, as the activity base does.
 */
package melon.android.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;

import me.yokeyword.fragmentation.SupportFragment;

import melon.android.R;
import melon.android.application.UserPreferences;
import melon.android.utils.dialog.LoadingDialog;

public abstract class BaseMobileFragment extends SupportFragment {
	protected LoadingDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bound to the host activity at onCreate, so the dialog shows in that activity's window.
		loadingDialog = new LoadingDialog(getActivity());
	}

	public boolean isLoggedIn() {
		// Reads login state from UserPreferences on each call; the result is not cached.
		return UserPreferences.getInstance().isLogin();
	}

	public void showLoading() {
		showLoadingMessage(getResources().getString(R.string.loading));
	}

	public void showLoadingMessage(CharSequence message) {
		loadingDialog.popupDialog(message);
	}

	public void hideLoading() {
		loadingDialog.hideDialog();
	}

	@Override
	public void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// 101：拍照，102：图库
			if (requestCode == 101) {
				if (photoFile != null && photoFile.exists()) {
					try {
						String path = Uri.fromFile(photoFile).toString();
						onPhotoTaken(path);
					} catch (Exception e) {
						Log.e("TAG", "onActivityResult PHOTO_REQUEST_CAREMA error", e);
					}
				}
			} else if (requestCode == 102) {
				if (data != null) {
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
	 * Must be set before a camera capture is launched; read when result 101 arrives.
	 */
	protected File photoFile;
}

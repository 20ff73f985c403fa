/*
 * Shows a prompt dialog that the user cannot cancel, with a title, a message, and one or two
 * buttons that each run a listener supplied by the caller. The static show() packs the texts, the
 * gravity and the button string resource ids into an arguments bundle. It attaches the listeners
 * directly to the new fragment and adds it under a fixed tag, replacing any earlier prompt.
 * setArguments() copies the bundle into fields, and onCreateDialog() later reads them to build the
 * dialog.
 */
package utils.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class PromptDialogFragment extends DialogFragment {


	public interface ButtonClickListener {
		void onButtonClicked();
	}

	private TextView contentView;

	private ButtonClickListener okListener;

	private ButtonClickListener cancelListener;

	private String title;
	private String content;
	private int okButtonText;
	private int cancelButtonText;
	private int contentGravity;

	/**
	 * Returns the added fragment, or null when the manager is null or when building or committing
	 * the transaction throws. A button text of zero or less means the default OK label for the
	 * first button and no second button.
	 */
	public static PromptDialogFragment show(FragmentManager fragmentManager, ButtonClickListener okListener, ButtonClickListener cancelListener,
	                                        String title, String content, int okButtonText, int cancelButtonText, int contentGravity) {
		PromptDialogFragment dialog = null;
		if (fragmentManager == null) {
			return dialog;
		}
		try {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			Fragment prevDialog = null;
			try {
				prevDialog = fragmentManager
						.findFragmentByTag("dialog_prompt");
			} catch (NullPointerException e) {
			}
			// Removing the old prompt in the same transaction lets a new call replace a prompt
			// left from an earlier one.
			if (prevDialog != null) {
				transaction.remove(prevDialog);
			}
			dialog = new PromptDialogFragment();
			Bundle bundle = new Bundle();
			bundle.putString("title", title);
			bundle.putString("content", content);
			bundle.putInt("contentTextGravity", contentGravity);
			bundle.putInt("okButtonText", okButtonText);
			bundle.putInt("cancelButtonText", cancelButtonText);
			dialog.setArguments(bundle);
			dialog.setOkListener(okListener);
			dialog.setCancelListener(cancelListener);
			transaction.add(dialog, "dialog_prompt");
			// Allows the commit even after the activity has saved its state, accepting that the
			// transaction may be lost on restore.
			transaction.commitAllowingStateLoss();
		} catch (Exception e) {
			dialog = null;
		}
		return dialog;
	}

	@Override
	public void setArguments(Bundle bundle) {
		super.setArguments(bundle);
		title = bundle.getString("title");
		content = bundle.getString("content");
		contentGravity = bundle.getInt("contentTextGravity");
		okButtonText = bundle.getInt("okButtonText");
		cancelButtonText = bundle.getInt("cancelButtonText");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View viewDialog = inflater.inflate(melon.android.R.layout.dialog_prompt, null);

		TextView titleView = (TextView) viewDialog.findViewById(melon.android.R.id.title_text);
		if (title == null) {
			titleView.setText("提示");
		} else {
			titleView.setText(title);
		}

		contentView = (TextView) viewDialog.findViewById(melon.android.R.id.input_dialog_prompt_content);
		contentView.setText(content);
		contentView.setGravity(contentGravity);

		// For example, an okButtonText of 0 becomes the ok string resource, while a
		// cancelButtonText of 0 selects the single-button branch below.
		if (okButtonText <= 0) {
			okButtonText = melon.android.R.string.ok;
		}

		Dialog dialog;
		// Only this two-button branch uses AlertDialogBuilder, so only here are the buttons
		// restyled; the other branch uses the platform builder.
		if (cancelButtonText > 0) {
			dialog = new AlertDialogBuilder(getActivity()).setView(viewDialog).setPositiveButton(okButtonText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (okListener != null) {
						okListener.onButtonClicked();
					}
				}
			}).setNegativeButton(cancelButtonText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (cancelListener != null) {
						cancelListener.onButtonClicked();
					}
				}
			}).create();
		} else {
			dialog = new AlertDialog.Builder(getActivity()).setView(viewDialog).setPositiveButton(okButtonText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (okListener != null) {
						okListener.onButtonClicked();
					}
				}
			}).create();
		}
		// Together with the key listener below, this stops back presses and outside touches from
		// closing the dialog, which leaves the buttons as the user's way to close it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Prevent user from canceling this dialog
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
		return dialog;
	}

	public void setOkListener(ButtonClickListener okListener) {
		this.okListener = okListener;
	}

	public void setCancelListener(ButtonClickListener listener) {
		this.cancelListener = listener;
	}
}

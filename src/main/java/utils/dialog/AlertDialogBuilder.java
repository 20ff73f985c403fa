/*
 * Extends the support AlertDialog builder so that each dialog it creates gives its positive and
 * negative buttons a shared background drawable and text color. The styling is attached in
 * create() as a show listener, because the buttons can only be fetched once the dialog has been
 * built and shown.
 */
package utils.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

public class AlertDialogBuilder extends AlertDialog.Builder {

	private final Context context;

	public AlertDialogBuilder(final Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public AlertDialog create() {
		AlertDialog dialog = super.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				AlertDialog alertDialog = (AlertDialog) dialog;
				Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
				Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				// A button that was never set on the builder comes back null and is left unstyled.
				if (negativeButton != null) {
					negativeButton.setBackgroundDrawable(
							context.getResources().getDrawable(melon.android.R.drawable.dialog_button_background));
					negativeButton.setTextColor(context.getResources().getColor(melon.android.R.color.black_80));
					negativeButton.invalidate();
				}
				if (positiveButton != null) {
					positiveButton.setBackgroundDrawable(context.getResources().getDrawable(
							melon.android.R.drawable.dialog_button_background));
					positiveButton.setTextColor(context.getResources().getColor(melon.android.R.color.black_80));
					positiveButton.invalidate();
				}
			}
		});
		return dialog;
	}

}

/*
 * Shows one modal prompt dialog with a title, a message and one or two buttons, and replaces any
 * dialog already added under the shared tag. Every static factory funnels into the eight-argument
 * newInstance, which packs the text, gravity and button resource ids into an arguments Bundle,
 * sets the callbacks on the instance and commits an add transaction. setArguments copies the
 * Bundle into fields, and onCreateView reads those fields to fill the layout. onCreateDialog
 * blocks the back key and outside touches, so only the buttons close the dialog. The callbacks
 * live only in fields and run after dismiss.
 */
package melon.android.utils.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import melon.android.R;

public class PromptAlertDialog extends DialogFragment {

    /**
     * Fragment tag for the dialog; because every dialog uses this one tag, a new dialog can find
     * and remove the previous one.
     */
    public static final String FLAG = "dialog_prompt";

    private String title;
    private String content;
    /**
     * Gravity flags applied to the message TextView; the shorter factories always pass
     * Gravity.CENTER.
     */
    private int contentTextGravity;
    /**
     * String resource id for the confirm button; a value of zero or below falls back to
     * R.string.ok in onCreateView.
     */
    private int okButtonText;
    /**
     * String resource id for the cancel button; a value of zero or below (the factories pass -1)
     * hides the cancel button and the divider, leaving one button.
     */
    private int cancelButtonText;
    private DialogCallback okCallback;
    private DialogCallback cancelCallback;

    private TextView contentText;

    /**
     * Two-button variant with labels chosen by the caller and centred message text.
     */
    public static PromptAlertDialog newInstance(FragmentManager fragmentManager,
                                                DialogCallback okCallback,
                                                DialogCallback cancelCallback,
                                                String title, String content,
                                                int okText, int cancelText) {
        return newInstance(fragmentManager, okCallback, cancelCallback, title, content, okText, cancelText, Gravity.CENTER);
    }

    /**
     * Single-button notice with no callbacks: passing -1 as the cancel text hides the cancel
     * button.
     */
    public static PromptAlertDialog newInstance(FragmentManager fragmentManager,
                                                String title, String content, int okText) {
        return newInstance(fragmentManager, null, null, title, content,
                okText, -1, Gravity.CENTER);
    }

    /**
     * Confirm/cancel dialog with the standard ok and cancel labels; only the confirm button gets a
     * callback.
     */
    public static PromptAlertDialog newInstance(FragmentManager fragmentManager, DialogCallback okCallback,
                                                String title, String content) {
        return newInstance(fragmentManager, okCallback, null, title, content,
                R.string.ok, R.string.cancel, Gravity.CENTER);
    }

    public static void toast(FragmentManager fragmentManager, String content) {
        toast(fragmentManager, null, content);
    }


    /**
     * Single ok button and no callbacks; a null title shows the default heading.
     */
    public static PromptAlertDialog toast(FragmentManager fragmentManager,
                                           String title, String content) {
        return newInstance(fragmentManager, null, null, title, content,
                R.string.ok, -1, Gravity.CENTER);
    }

    /**
     * Same as toast, but okCallback runs once the ok button has dismissed the dialog.
     */
    public static PromptAlertDialog alert(FragmentManager fragmentManager,
                                           	DialogCallback okCallback, String title, String content) {
        return newInstance(fragmentManager, okCallback, null, title, content,
                R.string.ok, -1, Gravity.CENTER);
    }

    /**
     * Returns null when fragmentManager is null or when building or committing the transaction
     * throws, so callers must check the result. commitAllowingStateLoss lets the add go ahead even
     * after the host activity has saved its state.
     */
    public static PromptAlertDialog newInstance(FragmentManager fragmentManager,
                                                DialogCallback okCallback,
                                                DialogCallback cancelCallback,
                                                String title, String content,
                                                int okText, int cancelText,
                                                int contentTextGravity) {
        if (fragmentManager == null) {
            return null;
        }
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // A failed lookup is treated as no previous dialog, so the new one is still shown.
            Fragment prev = null;
            try {
                prev = fragmentManager.findFragmentByTag(FLAG);
            } catch (NullPointerException ignore) {}
            // The old dialog is removed in the same transaction that adds the new one, so after
            // the commit at most one dialog holds this tag.
            if (prev != null) {
                ft.remove(prev);
            }
            PromptAlertDialog instance = new PromptAlertDialog();
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("content", content);
            bundle.putInt("contentTextGravity", contentTextGravity);
            bundle.putInt("okButtonText", okText);
            bundle.putInt("cancelButtonText", cancelText);
            instance.setArguments(bundle);
            // The callbacks are not stored in the Bundle; they exist only in this instance's
            // fields.
            instance.setOkCallback(okCallback);
            instance.setCancelCallback(cancelCallback);
            ft.add(instance, FLAG);
            ft.commitAllowingStateLoss();
            return instance;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Overridden so the fields are filled as soon as the arguments are attached; args must be
     * non-null or the getString calls throw. A missing int key reads as 0, which onCreateView
     * treats as the default ok label and a hidden cancel button.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        this.title = args.getString("title");
        this.content = args.getString("content");
        this.contentTextGravity = args.getInt("contentTextGravity");
        this.okButtonText = args.getInt("okButtonText");
        this.cancelButtonText = args.getInt("cancelButtonText");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The listener returns true for the back key, which consumes it; together with
        // setCancelable(false), only the buttons can close the dialog.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.prompt_alert_dialog, container, false);
        TextView title = root.findViewById(R.id.title_text);
        // A null title falls back to a fixed default heading.
        if (this.title == null) {
            title.setText("提示");
        } else {
            title.setText(this.title);
        }
        contentText = root.findViewById(R.id.input_dialog_prompt_content);
        contentText.setText(content);
        contentText.setGravity(contentTextGravity);
        TextView cancelButton = root.findViewById(R.id.cancel_button);
        TextView okButton = root.findViewById(R.id.confirm_button);
        View centerLine = root.findViewById(R.id.center_line);
        // Example: toast passes R.string.ok and -1, so the ok label is kept and the else branch
        // below hides both the cancel button and centerLine.
        if (this.okButtonText <= 0) {
            this.okButtonText = R.string.ok;
        }
        if (cancelButtonText > 0) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelButtonText);
            okButton.setText(this.okButtonText);
        } else  {
            cancelButton.setVisibility(View.GONE);
            centerLine.setVisibility(View.GONE);
            okButton.setText(this.okButtonText);
        }
        // A transparent window background lets the inflated layout's own background show instead
        // of the window default.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The dialog is dismissed before the callback runs; with a null callback the button only
        // closes the dialog.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (okCallback != null) {
                    okCallback.onButtonClicked();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelCallback != null) {
                    cancelCallback.onButtonClicked();
                }
            }
        });
        return root;
    }

    public void setOkCallback(DialogCallback okCallback) {
        this.okCallback = okCallback;
    }

    public void setCancelCallback(DialogCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    public interface DialogCallback {
        void onButtonClicked();
    }
}

/*
 * Holds the settings screen's feedback text, about-us text and login button, plus its two
 * LinearLayouts, as fields taken from one mapBindings pass. No variables or observed fields are
 * declared, so binding work is limited to setting, checking and clearing the dirty flag.
 */
package melon.android.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import melon.android.R;

public class SettingsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;
    private final LinearLayout innerLayout;
    public final TextView aboutUsText;
    public final TextView feedBackText;
    public final Button loginButton;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The ids start at slot 2 because slots 0 and 1 belong to the root and inner layouts,
        // which have no id entry.
        sViewsWithIds.put(R.id.mFeedBack, 2);
        sViewsWithIds.put(R.id.mAboutUs, 3);
        sViewsWithIds.put(R.id.mLoginButton, 4);
    }

    public SettingsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 5 slots: the root, the inner layout, the feedback text, the about-us text and the login
        // button.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.aboutUsText = (TextView) bindings[3];
        this.feedBackText = (TextView) bindings[2];
        // The view in slot 4 must be a Button, or this cast throws ClassCastException.
        this.loginButton = (Button) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.innerLayout = (LinearLayout) bindings[1];
        // Both layouts without id entries have their tags cleared here.
        this.innerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Set to 1, which reads as pending just like the starting -1.
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused, because none are declared.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is read and zeroed together, which ends the pending state until the next
            // invalidateAll.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}

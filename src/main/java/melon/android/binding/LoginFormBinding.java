/*
 * Exposes an EditText and a Button inside a LinearLayout root. The constructor maps them from a
 * three-slot array built by mapBindings. Slot 0 is the root found by tag, and it is kept private.
 * The binding is then tied to the root and marked dirty. The flag methods guard one bit with a
 * lock, and executeBindings clears it without binding anything, because no variables exist.
 */
package melon.android.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

import melon.android.R;

public class LoginFormBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // EditText in slot 1 and Button in slot 2; slot 0 is the root.
        sViewsWithIds.put(R.id.mEditText, 1);
        sViewsWithIds.put(R.id.mLoginButton, 2);
    }
    // views
    public final android.widget.EditText editText;
    public final android.widget.Button loginButton;
    private final android.widget.LinearLayout rootLayout;

    public LoginFormBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 3 is the slot count, one above the highest slot, 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.editText = (android.widget.EditText) bindings[1];
        this.loginButton = (android.widget.Button) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Removes the tag used to find the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs after all assignments, because it schedules the first rebind.
        invalidateAll();
    }

    /**
     * Effectively starts at 0x1 once the constructor's invalidateAll has run.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero from construction or any invalidateAll until the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any id, as the layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the same lock as invalidateAll.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }
}

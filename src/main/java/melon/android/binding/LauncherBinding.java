/*
 * Binds a launcher layout whose RelativeLayout root holds one ResizableImageView, looked up once
 * in the constructor. It has no variables or observed fields, so its only work is the dirty flag.
 * invalidateAll sets the flag, executeBindings clears it and hasPendingBindings reads it.
 */
package melon.android.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import melon.android.R;

import utils.imageview.ResizableImageView;

public class LauncherBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout rootLayout;
    public final ResizableImageView backgroundImage;
    private long mDirtyFlags = -1L;


    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The launcher_bg view goes to slot 1 of the bindings array.
        sViewsWithIds.put(R.id.launcher_bg, 1);
    }

    public LauncherBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Array size 2 covers the root in slot 0 and the image in slot 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.backgroundImage = (ResizableImageView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's tag is cleared before setRootTag links the root to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Set to 1, which hasPendingBindings treats the same as the starting -1.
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
        // No variables are declared, so this returns false for every id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so no change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing under the lock pairs with the locked write in invalidateAll.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}

/*
 * Maps the customer service layout's mobile and WeChat TextViews and its LinearLayout root into
 * fields during construction. The layout defines no variables, so the binding's only state is the
 * dirty flag. invalidateAll raises that flag and executeBindings lowers it.
 */
package melon.android.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import melon.android.R;

public class ServiceBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;
    public final TextView mobileText;
    public final TextView weChatText;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These ids map to slots 1 and 2. Slot 0 is the root.
        sViewsWithIds.put(R.id.mServiceMobile, 1);
        sViewsWithIds.put(R.id.mServiceWeiChat, 2);
    }

    public ServiceBinding(android.databinding.DataBindingComponent bindingComponent,
                          View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root, the mobile text and the WeChat text.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mobileText = (TextView) bindings[1];
        this.weChatText = (TextView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag is cleared before setRootTag links the root to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The flag is written under the same lock that executeBindings() uses to clear it.
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                // True after construction and after each invalidateAll, until executeBindings
                // runs.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Rejects every variable id, because none are declared.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so no change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and clears the flags in one locked step, so hasPendingBindings() returns false until invalidateAll
        // runs again.
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}

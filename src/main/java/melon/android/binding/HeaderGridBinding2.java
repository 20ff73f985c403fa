/*
 * Holds direct references to the views of a layout that has a single RecyclerView under a
 * LinearLayout root, built once by mapBindings in the constructor. The layout declares no
 * variables or observable fields, so the dirty-flag cycle is its only behaviour. The constructor
 * and invalidateAll set the flag and request a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is nonzero.
 */
package melon.android.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import melon.android.R;

public class HeaderGridBinding2 extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;
    public final RecyclerView headerGridView;
    private long mDirtyFlags = -1L;


    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Puts the grid at slot 1 of the bindings array. Slot 0 is the root.
        sViewsWithIds.put(R.id.mHeaderGridView, 1);
    }

    public HeaderGridBinding2(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 2 is the array size: slot 0 holds the root and slot 1 the RecyclerView.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.headerGridView = (RecyclerView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag is cleared after lookup, then setRootTag attaches this binding to the
        // root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        // Sets the flag to 1 rather than -1. hasPendingBindings() only checks for nonzero, so either value reads as
        // pending.
        synchronized (this) {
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
        // No variables exist, so every variable id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so reading and zeroing the flag under the lock is the whole
            // rebind.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}

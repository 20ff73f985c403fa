/*
 * Exposes the single RecyclerView of a layout with a LinearLayout root, resolved once in the
 * constructor from a two-slot array that mapBindings builds. The root is found by tag, and its tag
 * is cleared. invalidateAll, hasPendingBindings and executeBindings share mDirtyFlags under a
 * lock. Since no variables exist, a rebind only resets the flag.
 */
package melon.android.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

import melon.android.R;

public class GridRecyclerBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the RecyclerView has an id; slot 0, the root, is found by tag.
        sViewsWithIds.put(R.id.mHeaderGridView, 1);
    }
    // views
    public final android.support.v7.widget.RecyclerView headerGridView;
    private final android.widget.LinearLayout rootLayout;

    public GridRecyclerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 2 is the slot count, one above the highest slot, 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.headerGridView = (android.support.v7.widget.RecyclerView) bindings[1];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag used to find the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind once the fields are set.
        invalidateAll();
    }

    /**
     * Effectively starts at 0x1, because the constructor's invalidateAll overwrites this value.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id: there are no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clears the flag under the lock; nothing is bound afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }
}

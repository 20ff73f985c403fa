/*
 * Exposes a SpringView and the RecyclerView inside it, under a LinearLayout root. The constructor
 * takes them from a three-slot array built by mapBindings. Slot 0 is the root found by tag; slots
 * 1 and 2 come from sViewsWithIds. The dirty-flag methods share one bit under a lock, and
 * executeBindings only resets it because the layout has no variables.
 */
package melon.android.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

import melon.android.R;

public class RefreshRecyclerBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // SpringView in slot 1 and RecyclerView in slot 2; slot 0 is the root.
        sViewsWithIds.put(R.id.mSpringView, 1);
        sViewsWithIds.put(R.id.mRecyclerView, 2);
    }
    // views
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final com.springview.widget.SpringView springView;
    private final android.widget.LinearLayout rootLayout;

    public RefreshRecyclerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 3 is one above the highest slot; increase it along with any new sViewsWithIds entry.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[2];
        this.springView = (com.springview.widget.SpringView) bindings[1];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that was used to find the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // After the field assignments, because it schedules the first rebind.
        invalidateAll();
    }

    /**
     * The constructor's invalidateAll sets this to 0x1.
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
        // Returns false for every id, since no variables exist.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock; no view is bound afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }
}

/*
 * Exposes a SpringView and the RecyclerView it wraps, both inside a LinearLayout root. The
 * constructor resolves them from a three-slot array built by mapBindings. Slot 0 is the root found
 * by tag, and slots 1 and 2 are taken from sViewsWithIds. The dirty-flag methods share one
 * lock-guarded bit, and because there are no variables, executeBindings only clears it.
 */
package melon.android.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

import melon.android.R;

public class HeaderSpringBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // SpringView in slot 1 and RecyclerView in slot 2, in the order they appear in the layout;
        // slot 0 is the root.
        sViewsWithIds.put(R.id.mSpringView, 1);
        sViewsWithIds.put(R.id.mHeaderGridView, 2);
    }
    // views
    public final android.support.v7.widget.RecyclerView headerGridView;
    public final com.springview.widget.SpringView springView;
    private final android.widget.LinearLayout rootLayout;

    public HeaderSpringBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 3 is one above the highest slot; raise it together with any new sViewsWithIds entry.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.headerGridView = (android.support.v7.widget.RecyclerView) bindings[2];
        this.springView = (com.springview.widget.SpringView) bindings[1];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that was used to find the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Must come after the field assignments, because it schedules the first rebind.
        invalidateAll();
    }

    /**
     * Becomes 0x1 in the constructor through invalidateAll.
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
        // Returns false for every id, since the layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot-and-clear under the lock; no view is updated after it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }
}

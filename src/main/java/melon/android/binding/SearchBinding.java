/*
 * Gives typed access to the search screen's views: a clearable edit text, a search text, a result
 * RecyclerView and the LinearLayout that holds them. The constructor fills these fields from one
 * mapBindings pass and then marks the binding dirty. No variables or observed fields exist, so
 * later rebinds only reset the dirty flag.
 */
package melon.android.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import melon.android.R;

import utils.edittext.ClearEditText;

public class SearchBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;
    public final ClearEditText searchEditText;
    public final RecyclerView resultList;
    public final TextView searchText;

    public final LinearLayout searchLayout;
    /**
     * Starts at -1, so every bit is set and hasPendingBindings() reports pending work before the first
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 come from these ids. Slot 0 is the root.
        sViewsWithIds.put(R.id.search_layout, 1);
        sViewsWithIds.put(R.id.mClearEditText, 2);
        sViewsWithIds.put(R.id.mSearch, 3);
        sViewsWithIds.put(R.id.mRecyclerView, 4);
    }

    public SearchBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 5 is the slot count, one more than the highest index, 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.searchEditText = (ClearEditText) bindings[2];
        this.resultList = (RecyclerView) bindings[4];
        this.searchText = (TextView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Unlike the root, this layout keeps its tag, because it is found by id.
        this.searchLayout = (LinearLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Written under the same lock that executeBindings uses to reset the flag.
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value means work is pending, and executeBindings() resets it to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, because no variables are declared.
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
            // Reading and zeroing the flag together means hasPendingBindings stays false until
            // invalidateAll runs again.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}

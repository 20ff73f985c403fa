/*
 * Exposes a FixedIndicatorView and a support ViewPager, in that slot order, inside a LinearLayout
 * root. The constructor resolves them from a three-slot array built by mapBindings. Slot 0 is the
 * root found by tag, and its tag is cleared. The binding is then linked to the root and marked
 * dirty. With no variables, the shared flag only moves between 0x1 after invalidateAll and 0 after
 * executeBindings.
 */
package melon.android.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

import melon.android.R;

public class TabPagerBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Indicator in slot 1 and pager in slot 2; TabViewPagerBinding2 uses the reverse order.
        sViewsWithIds.put(R.id.mTabIndicator, 1);
        sViewsWithIds.put(R.id.mTabViewpager, 2);
    }
    // views
    public final com.shizhefei.view.indicator.FixedIndicatorView tabIndicator;
    public final android.support.v4.view.ViewPager tabViewPager;
    private final android.widget.LinearLayout rootLayout;

    public TabPagerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 3 slots, one above the highest, 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.tabIndicator = (com.shizhefei.view.indicator.FixedIndicatorView) bindings[1];
        this.tabViewPager = (android.support.v4.view.ViewPager) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Removes the tag that located the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called after all assignments, because it schedules executeBindings.
        invalidateAll();
    }

    /**
     * Overwritten to 0x1 by invalidateAll in the constructor.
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
        // Nonzero until executeBindings has cleared it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id: the layout has no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and zeroes the flags under the same lock as invalidateAll.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }
}

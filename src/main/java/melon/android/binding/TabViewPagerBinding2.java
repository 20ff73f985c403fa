/*
 * Exposes a FixedIndicatorView and an SViewPager inside a LinearLayout root. Here the pager sits
 * in slot 1 and the indicator in slot 2, the reverse of TabPagerBinding. The constructor reads
 * both from a three-slot array built by mapBindings, clears the tag on the root in slot 0, links
 * the binding to the root and requests a rebind. The layout has no variables, so executeBindings
 * only clears the lock-guarded flag.
 */
package melon.android.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

import melon.android.R;

public class TabViewPagerBinding2 extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Pager in slot 1 and indicator in slot 2, so the constructor reads them in that order.
        sViewsWithIds.put(R.id.tabViewpager, 1);
        sViewsWithIds.put(R.id.tabIndicator, 2);
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    public final com.shizhefei.view.indicator.FixedIndicatorView tabIndicator;
    public final com.shizhefei.view.viewpager.SViewPager tabViewPager;

    public TabViewPagerBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 3 is one above the highest slot; add an entry above and raise this for any new view.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag used to find the root in slot 0.
        this.rootLayout.setTag(null);
        this.tabIndicator = (com.shizhefei.view.indicator.FixedIndicatorView) bindings[2];
        this.tabViewPager = (com.shizhefei.view.viewpager.SViewPager) bindings[1];
        setRootTag(root);
        // Runs last, because it schedules the first executeBindings.
        invalidateAll();
    }

    /**
     * Becomes 0x1 when the constructor calls invalidateAll.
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
        // True until executeBindings resets the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any id, as no variables are declared.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot-and-clear under the lock; nothing else is bound.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }
}

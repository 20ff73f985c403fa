/*
 * Gives a tab screen typed access to its tab indicator and its view pager, both found by id, and
 * to its tagged root. The constructor fills three slots through mapBindings, clears the root tag,
 * attaches the binding to the root and marks it dirty. The scheduled rebind only clears
 * mDirtyFlags, since nothing is bound to data.
 */
package melon.android.binding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.FixedIndicatorView;

import melon.android.R;

public class TabViewPagerBinding extends ViewDataBinding {
        private static final IncludedLayouts sIncludes = null;
        /**
         * mTabIndicator goes to slot 1 and mTabViewpager to slot 2; slot 0 comes from the root's
         * tag.
         */
        private static final SparseIntArray sViewsWithIds;
        static {
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.mTabIndicator, 1);
            sViewsWithIds.put(R.id.mTabViewpager, 2);
        }
        // views
        public final FixedIndicatorView tabIndicator;
        public final ViewPager tabViewPager;
        private final LinearLayout rootLayout;


        public TabViewPagerBinding(DataBindingComponent bindingComponent, View root) {
            // No observable fields are registered, matching onFieldChange() returning false.
            super(bindingComponent, root, 0);
            // The count of 3 is the highest slot (2) plus 1. Adding another id view needs this
            // count raised.
            final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
            this.tabIndicator = (FixedIndicatorView) bindings[1];
            // The ViewPager cast is from the support library's android.support.v4.view package, so
            // the layout must use that class.
            this.tabViewPager = (ViewPager) bindings[2];
            this.rootLayout = (LinearLayout) bindings[0];
            // Clears the tag on the only view that was found by tag.
            this.rootLayout.setTag(null);
            // Registers the binding on the root so it can be looked up from the view.
            setRootTag(root);
            invalidateAll();
        }
        public void invalidateAll() {
            synchronized(this) {
                    // Sets the single bit 0, replacing the all-ones start value.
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
            // There are no variables, so any id is rejected.
            return false;
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
        }


        /**
         * Snapshot and reset share one lock; hasPendingBindings() is false afterwards until invalidateAll() sets
         * bit 0.
         */
        @Override
        protected void executeBindings() {
            long dirtyFlags = 0;
            synchronized(this) {
                dirtyFlags = mDirtyFlags;
                mDirtyFlags = 0;
            }
            // batch finished
        }
        // dirty flag
        private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds a search layout that holds a search button, an indicator strip, a refresh container and a
 * list, plus a tag-found root. The constructor casts each slot from mapBindings to its type,
 * clears the root tag, stores the binding on the root and sets bit 0 to request a rebind. The
 * rebind runs executeBindings(), which only resets the flags because no data is bound.
 */
package melon.android.binding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.springview.widget.SpringView;

import melon.android.R;

public class SearchListBinding extends ViewDataBinding {
        private static final IncludedLayouts sIncludes = null;
        /**
         * Ids fill slots 1 to 4 in this order: mSearchBtn, mIndicatorView, mSpringView, then
         * mHeaderGridView. The last of these is stored in the field recyclerView.
         */
        private static final SparseIntArray sViewsWithIds;
        static {
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.mSearchBtn, 1);
            sViewsWithIds.put(R.id.mIndicatorView, 2);
            sViewsWithIds.put(R.id.mSpringView, 3);
            sViewsWithIds.put(R.id.mHeaderGridView, 4);
        }
        // views
        public final RecyclerView recyclerView;
        public final FixedIndicatorView indicatorView;
        public final ImageView searchBtn;
        public final SpringView springView;
        private final LinearLayout rootLayout;


        public SearchListBinding(DataBindingComponent bindingComponent, View root) {
            // 0 means no observed local fields, so onFieldChange() has nothing to handle.
            super(bindingComponent, root, 0);
            // Five slots: the root at 0 and four id-found views at 1 to 4.
            final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
            this.recyclerView = (RecyclerView) bindings[4];
            // FixedIndicatorView and SpringView are external widget classes, and each cast
            // requires the layout to use exactly these classes or subclasses of them.
            this.indicatorView = (FixedIndicatorView) bindings[2];
            this.searchBtn = (ImageView) bindings[1];
            this.springView = (SpringView) bindings[3];
            this.rootLayout = (LinearLayout) bindings[0];
            // Removes the tag used to place the root at slot 0.
            this.rootLayout.setTag(null);
            // Makes this binding reachable from the root view.
            setRootTag(root);
            invalidateAll();
        }
        public void invalidateAll() {
            synchronized(this) {
                    // Bit 0 is the only flag this binding sets; it also replaces the all-ones
                    // initial value.
                    mDirtyFlags = 0x1L;
            }
            // Scheduling happens outside the lock.
            requestRebind();
        }
        /**
         * Read under the same lock that executeBindings() clears with.
         */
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
            // No variables are declared, so every id returns false.
            return false;
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
        }


        /**
         * Reset under the lock; hasPendingBindings() stays false until invalidateAll() sets bit 0 again.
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

/*
 * Holds typed fields for a refresh container and a header/footer grid from one layout, along with
 * its tagged root. The constructor fills them from a three-slot array returned by mapBindings. It
 * then clears the root tag, registers the binding on the root and sets the dirty bit that requests
 * a rebind. The rebind only resets mDirtyFlags, since the layout has no bound data.
 */
package melon.android.binding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.springview.widget.SpringView;

import melon.android.R;

import utils.pulltoRefresh.HeaderFooterGridView;

public class HeaderGridBinding extends ViewDataBinding {
        private static final IncludedLayouts sIncludes = null;
        /**
         * The id table places mSpringView at slot 1 and mHeaderGridView at slot 2; slot 0 is
         * reserved for the root.
         */
        private static final SparseIntArray sViewsWithIds;
        static {
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.mSpringView, 1);
            sViewsWithIds.put(R.id.mHeaderGridView, 2);
        }
        // views
        public final HeaderFooterGridView headerGridView;
        public final SpringView springView;
        private final LinearLayout rootLayout;


        public HeaderGridBinding(DataBindingComponent bindingComponent, View root) {
            // No local observable fields are registered, so onFieldChange() never handles a
            // change.
            super(bindingComponent, root, 0);
            // 3 equals the highest id slot (2) plus 1.
            final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
            // The cast requires the view under mHeaderGridView to be a HeaderFooterGridView or a
            // subclass of it; otherwise construction throws ClassCastException.
            this.headerGridView = (HeaderFooterGridView) bindings[2];
            this.springView = (SpringView) bindings[1];
            this.rootLayout = (LinearLayout) bindings[0];
            // Clears only the root's mapping tag; the two id-found views keep whatever tag they
            // have.
            this.rootLayout.setTag(null);
            // Lets the binding be found from the root view later.
            setRootTag(root);
            invalidateAll();
        }
        public void invalidateAll() {
            synchronized(this) {
                    // Resets the flags to the single bit 0, replacing the all-ones start value.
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
            // With no variables declared, any id returns false.
            return false;
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
        }


        /**
         * Snapshot and reset share one lock; hasPendingBindings() is false afterwards until invalidateAll() runs.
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

/*
 * Wraps an editable collection screen: a refresh container, a list, a delete bar with a select-all
 * checkbox and a delete control. All of these are found through the id table and cast to fixed
 * types in the constructor. A tagged root at slot 0 completes the array. The binding then marks
 * itself dirty and schedules a rebind that only clears the flags, since there is no data to push
 * into the views.
 */
package melon.android.binding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.springview.widget.SpringView;

import melon.android.R;

public class CollectionEditBinding extends ViewDataBinding {
        private static final IncludedLayouts sIncludes = null;
        /**
         * Ids fill slots 1 to 5 in layout order, from mSpringView at 1 to mDelButton at 5. Slot 0
         * is reserved for the tag-found root.
         */
        private static final SparseIntArray sViewsWithIds;
        static {
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.mSpringView, 1);
            sViewsWithIds.put(R.id.mHeaderGridView, 2);
            sViewsWithIds.put(R.id.mDeleteContainer, 3);
            sViewsWithIds.put(R.id.mCheckboxAll, 4);
            sViewsWithIds.put(R.id.mDelButton, 5);
        }
        // views
        public final CheckBox checkboxAll;
        public final TextView delButton;
        public final RelativeLayout deleteContainer;
        public final RecyclerView headerGridView;
        public final SpringView springView;
        private final LinearLayout rootLayout;


        public CollectionEditBinding(DataBindingComponent bindingComponent, View root) {
            // 0 local fields are observed, in line with onFieldChange() returning false.
            super(bindingComponent, root, 0);
            // The count of 6 equals the highest id slot, 5, plus 1. A count that is too small
            // leaves the bindings array shorter than the casts expect.
            final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
            this.checkboxAll = (CheckBox) bindings[4];
            this.delButton = (TextView) bindings[5];
            this.deleteContainer = (RelativeLayout) bindings[3];
            this.headerGridView = (RecyclerView) bindings[2];
            // SpringView comes from an external library; the cast fails if the layout places a
            // different class under mSpringView.
            this.springView = (SpringView) bindings[1];
            this.rootLayout = (LinearLayout) bindings[0];
            // Clears the mapping tag from the root; none of the id-found views needs this.
            this.rootLayout.setTag(null);
            // Attaches this binding to the root view for later lookup.
            setRootTag(root);
            invalidateAll();
        }
        public void invalidateAll() {
            synchronized(this) {
                    // Overwrites all bits with just bit 0, including the all-ones value the field
                    // starts with.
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
            // Nothing can be set because the layout has no variables; the false return reports
            // that the id was not used.
            return false;
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
        }


        /**
         * Snapshot and reset share one lock, so hasPendingBindings() returns false afterwards until invalidateAll()
         * runs again.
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

/*
 * Holds typed references to the views of one inflated layout and tracks whether a rebind is
 * pending; it binds no data. The constructor has mapBindings collect four views into an array,
 * casts each slot to its widget type, stores this binding on the root and calls invalidateAll().
 * invalidateAll() sets bit 0 of mDirtyFlags under the lock and schedules a rebind.
 * executeBindings() later clears the flags under the same lock that hasPendingBindings() reads.
 */
package melon.android.binding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import melon.android.R;

public class AddressListBinding extends ViewDataBinding {
        private static final IncludedLayouts sIncludes = null;
        /**
         * Maps a view id to its slot in the mapBindings array. Slots 0 and 1 have no id entry, so
         * mapBindings fills them from binding tags on the root and content layouts.
         */
        private static final SparseIntArray sViewsWithIds;
        static {
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.mHeaderGridView, 2);
            sViewsWithIds.put(R.id.mCreateAddressBtn, 3);
        }
        // views
        public final Button createAddressBtn;
        public final RecyclerView headerGridView;
        private final LinearLayout rootLayout;
        public final RelativeLayout contentLayout;


        public AddressListBinding(DataBindingComponent bindingComponent, View root) {
            // The 0 is the count of observed local fields, which matches onFieldChange() always
            // returning false.
            super(bindingComponent, root, 0);
            // The length of 4 is one past the highest slot in use: ids give slots 2 and 3, and
            // tags give 0 and 1. Any smaller count would make the casts below index past the end.
            final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
            this.createAddressBtn = (Button) bindings[3];
            this.headerGridView = (RecyclerView) bindings[2];
            this.rootLayout = (LinearLayout) bindings[0];
            // Only the tag-mapped slots have their tag cleared once they are mapped; the buttons
            // and list found by id are left alone.
            this.rootLayout.setTag(null);
            this.contentLayout = (RelativeLayout) bindings[1];
            this.contentLayout.setTag(null);
            // Stores this binding on the root so it can be looked up from the view later.
            setRootTag(root);
            invalidateAll();
        }
        public void invalidateAll() {
            synchronized(this) {
                    // Bit 0 is the only flag set here. During construction it also replaces the
                    // all-ones start value of the field.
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
            // The class declares no layout variables, so every id is refused.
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

/*
 * Gives a cart-editing layout typed access to six id-marked views plus a tag-marked root, with no
 * data expressions to evaluate. The constructor collects the views through mapBindings, clears the
 * root's binding tag, attaches the binding to the root view and marks it dirty. That dirty bit
 * makes hasPendingBindings() report true until executeBindings() resets it under the shared lock.
 */
package melon.android.binding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import melon.android.R;

public class CartEditBinding extends ViewDataBinding {
        private static final IncludedLayouts sIncludes = null;
        /**
         * Each entry pairs a layout id with an array slot. For example, mCheckboxAll goes to slot
         * 4, which the constructor casts to CheckBox. Slot 0 has no entry and comes from the
         * root's binding tag.
         */
        private static final SparseIntArray sViewsWithIds;
        static {
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.mEditButton, 1);
            sViewsWithIds.put(R.id.parentView, 2);
            sViewsWithIds.put(R.id.mHeaderGridView, 3);
            sViewsWithIds.put(R.id.mCheckboxAll, 4);
            sViewsWithIds.put(R.id.mActionButton, 5);
            sViewsWithIds.put(R.id.mTotalBounds, 6);
        }
        // views
        public final TextView actionButton;
        public final CheckBox checkboxAll;
        public final TextView editButton;
        public final RecyclerView headerGridView;
        public final TextView totalBounds;
        private final LinearLayout rootLayout;
        public final LinearLayout parentView;


        public CartEditBinding(DataBindingComponent bindingComponent, View root) {
            // Passing 0 registers no observable fields, so field changes never request a rebind.
            super(bindingComponent, root, 0);
            // The count of 7 covers slots 0 through 6, the highest id slot being mTotalBounds at
            // 6.
            final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
            // Each cast throws ClassCastException if the layout puts a different widget type under
            // that id.
            this.actionButton = (TextView) bindings[5];
            this.checkboxAll = (CheckBox) bindings[4];
            this.editButton = (TextView) bindings[1];
            this.headerGridView = (RecyclerView) bindings[3];
            this.totalBounds = (TextView) bindings[6];
            this.rootLayout = (LinearLayout) bindings[0];
            // Only slot 0 was found by tag, so only it has its tag cleared; parentView (slot 2)
            // came by id and keeps its tag.
            this.rootLayout.setTag(null);
            this.parentView = (LinearLayout) bindings[2];
            // Lets code holding only the root view recover this binding.
            setRootTag(root);
            invalidateAll();
        }
        public void invalidateAll() {
            synchronized(this) {
                    // Any non-zero value makes hasPendingBindings() true. Writing it under the
                    // lock keeps it from racing with the reset in executeBindings().
                    mDirtyFlags = 0x1L;
            }
            // Called after the lock is released; it only schedules the rebind.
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
            // No variables are declared, so any variable id gets false.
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

package melon.android.binding;

import android.databinding.ViewDataBinding;
import android.databinding.f;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import melon.android.R;

/**
 * Slot 0 is the root LinearLayout; slots 1 to 6 follow sViewsWithIds, so 7 slots in all.
 */
public class CartEditBinding extends ViewDataBinding {
        private static final b_2 sIncludes = null;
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


        public CartEditBinding(f bindingComponent, View root) {
            super(bindingComponent, root, 0);
            final Object[] bindings = a(bindingComponent, root, 7, sIncludes, sViewsWithIds);
            this.actionButton = (TextView) bindings[5];
            this.checkboxAll = (CheckBox) bindings[4];
            this.editButton = (TextView) bindings[1];
            // In this layout mHeaderGridView must be a RecyclerView, while HeaderGridBinding casts
            // the same id to HeaderFooterGridView.
            this.headerGridView = (RecyclerView) bindings[3];
            this.totalBounds = (TextView) bindings[6];
            this.rootLayout = (LinearLayout) bindings[0];
            this.rootLayout.setTag(null);
            // Slot 2 (parentView) must be a LinearLayout, and mCheckboxAll must be a CheckBox, or
            // the casts throw ClassCastException.
            this.parentView = (LinearLayout) bindings[2];
            a(root);
            // Replaces the all-ones initial flags with bit 0 alone.
            invalidateAll();
        }
        public void invalidateAll() {
            synchronized(this) {
                    mDirtyFlags = 0x1L;
            }
            f();
        }
        @Override
        public boolean c() {
            synchronized(this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
            return false;
        }


        /**
         * Snapshot and reset share one lock, so c() returns false afterwards until invalidateAll()
         * runs again.
         */
        @Override
        protected void b() {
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

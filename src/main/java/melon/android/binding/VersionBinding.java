/*
 * Exposes an image and a version text from one layout, both found by id, together with a tag-found
 * root layout. The constructor maps three slots, clears the root tag, attaches the binding to the
 * root and marks it dirty so a rebind is scheduled. With no variables or observed fields, that
 * rebind only clears the flags.
 */
package melon.android.binding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import melon.android.R;

public class VersionBinding extends ViewDataBinding {
        private static final IncludedLayouts sIncludes = null;
        /**
         * erum_img maps to slot 1 and mVersionCode to slot 2; slot 0 is the root.
         */
        private static final SparseIntArray sViewsWithIds;
        static {
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.erum_img, 1);
            sViewsWithIds.put(R.id.mVersionCode, 2);
        }
        // views
        public final ImageView erumImg;
        public final TextView versionCode;
        private final LinearLayout rootLayout;


        public VersionBinding(DataBindingComponent bindingComponent, View root) {
            // 0 observed local fields, in line with onFieldChange() returning false.
            super(bindingComponent, root, 0);
            // 3 slots: index 0 for the root and 1 and 2 for the id-found views.
            final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
            this.erumImg = (ImageView) bindings[1];
            this.versionCode = (TextView) bindings[2];
            this.rootLayout = (LinearLayout) bindings[0];
            // Removes the mapping tag from the root; the id-found views are left alone.
            this.rootLayout.setTag(null);
            // Stores the binding on the root view for later retrieval.
            setRootTag(root);
            invalidateAll();
        }
        public void invalidateAll() {
            synchronized(this) {
                    // A single bit replaces the all-ones value the field starts with.
                    mDirtyFlags = 0x1L;
            }
            requestRebind();
        }
        @Override
        public boolean hasPendingBindings() {
            synchronized(this) {
                // Any set bit means a rebind is still pending.
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean setVariable(int variableId, Object variable) {
            // The layout has no variables, so every id is refused.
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

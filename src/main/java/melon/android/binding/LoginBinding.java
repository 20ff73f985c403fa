/*
 * Exposes the phone number and code fields and the send-code and login buttons of a login screen.
 * The outer scroll view and the inner root layout are exposed too. The constructor maps six slots,
 * two of them from binding tags, clears those tags, attaches the binding to the root and marks it
 * dirty. Until executeBindings() clears the flags under the shared lock, hasPendingBindings()
 * stays true.
 */
package melon.android.binding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import melon.android.R;

public class LoginBinding extends ViewDataBinding {
        private static final IncludedLayouts sIncludes = null;
        /**
         * Only slots 2 to 5 come from ids: edit_mobile to mobile, edit_code to code, send_code to
         * sendCodeButton and mLoginButton to loginButton. Slots 0 and 1 are found by tag.
         */
        private static final SparseIntArray sViewsWithIds;
        static {
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.edit_mobile, 2);
            sViewsWithIds.put(R.id.edit_code, 3);
            sViewsWithIds.put(R.id.send_code, 4);
            sViewsWithIds.put(R.id.mLoginButton, 5);
        }
        // views
        public final EditText code;
        public final EditText mobile;
        public final Button loginButton;
        public final ScrollView scrollView;
        public final Button sendCodeButton;
        private final LinearLayout rootLayout;

        public LoginBinding(DataBindingComponent bindingComponent, View root) {
            // 0 observed fields, which is why onFieldChange() can simply return false.
            super(bindingComponent, root, 0);
            // Six slots cover indices 0 to 5. mLoginButton at slot 5 needs the count to be at
            // least 6.
            final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
            this.code = (EditText) bindings[3];
            this.mobile = (EditText) bindings[2];
            this.loginButton = (Button) bindings[5];
            this.scrollView = (ScrollView) bindings[0];
            // Slot 0 is the ScrollView, so the field named rootLayout is the LinearLayout at slot
            // 1 inside it.
            this.scrollView.setTag(null);
            this.rootLayout = (LinearLayout) bindings[1];
            // Both tag-found slots have their tag cleared after mapping.
            this.rootLayout.setTag(null);
            this.sendCodeButton = (Button) bindings[4];
            // Registers this binding on the root view for later lookup.
            setRootTag(root);
            invalidateAll();
        }
        public void invalidateAll() {
            synchronized(this) {
                // Bit 0 is the only flag used, and it replaces the all-ones value the field starts
                // with.
                mDirtyFlags = 0x1L;
            }
            requestRebind();
        }
        @Override
        public boolean hasPendingBindings() {
            synchronized(this) {
                // Any non-zero flag value counts as pending.
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean setVariable(int variableId, Object variable) {
            // The layout has no variables, so nothing can be set by id.
            return false;
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
        }

        /**
         * Snapshot and reset share one lock, so hasPendingBindings() returns false afterwards until invalidateAll()
         * sets bit 0 again.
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

/*
 * Gives a web video screen typed references to a normal-content layout, a video layout and a
 * video-capable web view. All three are found by id, and the root is found by tag. The constructor
 * maps four slots, clears the root tag, stores the binding on the root and sets the dirty bit that
 * schedules a rebind. That rebind resets the flags and pushes no data into the views.
 */
package melon.android.binding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import melon.android.R;
import melon.android.utils.webview.VideoEnabledWebView;

public class WebVideoBinding extends ViewDataBinding {
        private static final IncludedLayouts sIncludes = null;
        /**
         * nonVideoLayout goes to slot 1, webView to slot 2 and videoLayout to slot 3; slot 0 is
         * left for the tag-found root.
         */
        private static final SparseIntArray sViewsWithIds;
        static {
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.nonVideoLayout, 1);
            sViewsWithIds.put(R.id.webView, 2);
            sViewsWithIds.put(R.id.videoLayout, 3);
        }
        // views
        private final LinearLayout rootLayout;
        public final RelativeLayout nonVideoLayout;
        public final RelativeLayout videoLayout;
        public final VideoEnabledWebView webView;


        public WebVideoBinding(DataBindingComponent bindingComponent, View root) {
            // No observed fields are registered, so onFieldChange() never has work to do.
            super(bindingComponent, root, 0);
            // 4 is the highest id slot (3) plus 1.
            final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
            this.rootLayout = (LinearLayout) bindings[0];
            // Clears the tag that placed the root at slot 0; this is the only view found by tag.
            this.rootLayout.setTag(null);
            this.nonVideoLayout = (RelativeLayout) bindings[1];
            this.videoLayout = (RelativeLayout) bindings[3];
            // The cast requires the layout to declare VideoEnabledWebView under the webView id,
            // not a plain WebView.
            this.webView = (VideoEnabledWebView) bindings[2];
            // Registers this binding on the root view.
            setRootTag(root);
            invalidateAll();
        }
        public void invalidateAll() {
            synchronized(this) {
                    // Bit 0 is the only flag used, and it replaces the all-ones start value.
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
            // No variables are declared, so any id returns false.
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

/*
 * Exposes an ImageView, a TextView message, a second TextView and two TextViews used as buttons,
 * all in a LinearLayout root. The constructor reads them from a six-slot array built by
 * mapBindings, in which slot 0 is the root found by tag. The binding is then tied to its root and
 * marked dirty. The layout has no variables, so the shared flag is only set by invalidateAll and
 * cleared by executeBindings.
 */
package melon.android.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

import melon.android.R;

public class PayResultBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1–5 in the order they appear in the layout; slot 0 is the root.
        sViewsWithIds.put(R.id.mPayResultImage, 1);
        sViewsWithIds.put(R.id.mPayResultText, 2);
        sViewsWithIds.put(R.id.mWillCloseText, 3);
        sViewsWithIds.put(R.id.mFinishBtn, 4);
        sViewsWithIds.put(R.id.mOpenOrderBtn, 5);
    }
    // views
    public final android.widget.TextView finishButton;
    public final android.widget.TextView openOrderButton;
    public final android.widget.ImageView payResultImage;
    public final android.widget.TextView payResultText;
    public final android.widget.TextView willCloseText;
    private final android.widget.LinearLayout rootLayout;

    public PayResultBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 6 slots, one above the highest, 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.finishButton = (android.widget.TextView) bindings[4];
        this.openOrderButton = (android.widget.TextView) bindings[5];
        this.payResultImage = (android.widget.ImageView) bindings[1];
        this.payResultText = (android.widget.TextView) bindings[2];
        this.willCloseText = (android.widget.TextView) bindings[3];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Removes the tag that located the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs after all fields are set, because it schedules executeBindings.
        invalidateAll();
    }

    /**
     * Effectively 0x1 once the constructor's invalidateAll has run.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        // True until executeBindings has zeroed the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any id: there are no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false: no fields are observed, so no change calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears under the lock, so a later invalidateAll is kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }
}

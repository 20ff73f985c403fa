/*
 * Holds references to a layout with two stacked BGABanners, a TextView and a Button inside a
 * RelativeLayout root. The constructor reads a five-slot array from mapBindings, in which slot 0
 * is the root found by tag and slots 1–4 come from sViewsWithIds. It then ties the binding to the
 * root and requests the first rebind. The flag methods share mDirtyFlags under a lock, and with no
 * variables executeBindings only resets it.
 */
package melon.android.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

import melon.android.R;

public class GuideBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 and 2 hold the two BGABanners, 3 the TextView and 4 the Button; slot 0 is left
        // for the root.
        sViewsWithIds.put(R.id.banner_guide_background, 1);
        sViewsWithIds.put(R.id.banner_guide_foreground, 2);
        sViewsWithIds.put(R.id.tv_guide_skip, 3);
        sViewsWithIds.put(R.id.btn_guide_enter, 4);
    }
    // views
    public final cn.bingoogolapple.bgabanner.BGABanner guideBackgroundBanner;
    public final cn.bingoogolapple.bgabanner.BGABanner guideForegroundBanner;
    public final android.widget.Button enterButton;
    /**
     * Private because callers only need the id-bearing views.
     */
    private final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView skipText;

    public GuideBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 5 is one above the highest slot, 4; a new view needs an entry above and a larger count
        // here.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.guideBackgroundBanner = (cn.bingoogolapple.bgabanner.BGABanner) bindings[1];
        this.guideForegroundBanner = (cn.bingoogolapple.bgabanner.BGABanner) bindings[2];
        this.enterButton = (android.widget.Button) bindings[4];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Removes the tag that located the root.
        this.rootLayout.setTag(null);
        this.skipText = (android.widget.TextView) bindings[3];
        setRootTag(root);
        // Runs after all fields are set, since it schedules executeBindings.
        invalidateAll();
    }

    /**
     * Overwritten to 0x1 when the constructor calls invalidateAll.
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
        // True until executeBindings has cleared the flag.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any id, as the layout has no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags atomically with respect to invalidateAll.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }
}

/*
 * Exposes the views of the order confirmation screen as fields filled once by mapBindings in the
 * constructor. Each entry in sViewsWithIds gives the slot in the bindings array where the view
 * with that id lands, and the constructor casts each slot to its field type. The binding declares
 * no variables, so invalidateAll, hasPendingBindings and executeBindings only set, test and clear
 * the dirty flag.
 */
package melon.android.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import melon.android.R;

import utils.view.ExpandGridView;
import utils.view.text.FontFixTextView;

public class OrderConfirmBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;
    private final LinearLayout innerLayout;
    public final TextView actionButton;
    public final FontFixTextView addressText;
    public final CheckBox scoreCheckBox;
    public final TextView couponsSelectText;
    public final LinearLayout emptyAddressContainer;
    public final LinearLayout fullAddressContainer;
    public final TextView goodsBoundsText;
    public final ExpandGridView goodsListView;
    public final TextView recipientText;
    public final TextView scoreBoundsText;
    public final TextView scoreValueText;
    public final TextView totalBoundsText;
    public final TextView totalGoodsText;
    public final ImageView rightIcon;
    /**
     * Starts at -1 (all bits set), so hasPendingBindings() is true until executeBindings() first runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The fourteen ids take slots 2 to 15. Slot 0 is the root and slot 1 the inner
        // LinearLayout, and neither has an id entry.
        sViewsWithIds.put(R.id.mEmptyAddressContainer, 2);
        sViewsWithIds.put(R.id.mFullAddressContainer, 3);
        sViewsWithIds.put(R.id.mRecipientNameMobile, 4);
        sViewsWithIds.put(R.id.mAddressText, 5);
        sViewsWithIds.put(R.id.mTotalGoodsNum, 6);
        sViewsWithIds.put(R.id.mGoodsExpandListView, 7);
        sViewsWithIds.put(R.id.mScoreValueText, 8);
        sViewsWithIds.put(R.id.mCheckBoxScore, 9);
        sViewsWithIds.put(R.id.mGoodsBoundsText, 10);
        sViewsWithIds.put(R.id.mScoreBoundsText, 11);
        sViewsWithIds.put(R.id.mCouponsSelectText, 12);
        sViewsWithIds.put(R.id.right_icon, 13);
        sViewsWithIds.put(R.id.mTotalBounds, 14);
        sViewsWithIds.put(R.id.mActionButton, 15);
    }

    public OrderConfirmBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 16 slots: 0 is the root, 1 the inner layout, and 2 through 15 come from the id table.
        // Adding a view means a new id entry, a matching cast below and raising this count.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        // Each cast must match the view class in the layout, or a ClassCastException is thrown
        // here.
        this.actionButton = (TextView) bindings[15];
        this.addressText = (FontFixTextView) bindings[5];
        this.scoreCheckBox = (CheckBox) bindings[9];
        this.couponsSelectText = (TextView) bindings[12];
        this.emptyAddressContainer = (LinearLayout) bindings[2];
        this.fullAddressContainer = (LinearLayout) bindings[3];
        this.goodsBoundsText = (TextView) bindings[10];
        this.goodsListView = (ExpandGridView) bindings[7];
        this.recipientText = (TextView) bindings[4];
        this.scoreBoundsText = (TextView) bindings[11];
        this.scoreValueText = (TextView) bindings[8];
        this.totalBoundsText = (TextView) bindings[14];
        this.totalGoodsText = (TextView) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the two layouts without id entries have their tags cleared. Views found by id are
        // left as they are.
        this.rootLayout.setTag(null);
        this.innerLayout = (LinearLayout) bindings[1];
        this.innerLayout.setTag(null);
        this.rightIcon = (ImageView) bindings[13];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Set to 1, which hasPendingBindings treats the same as the initial -1.
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist on this layout, so any variableId is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so clearing the flag under the lock is the whole rebind.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}

/*
 * Keeps references to the views of an order-detail layout: a ScrollView holding TextViews, two
 * FontFixTextViews and an ExpandGridView, plus a container for two action TextViews. Two
 * LinearLayouts wrap everything. The constructor fills each field from a 16-slot array built by
 * mapBindings. Ids are placed through sViewsWithIds, while the two LinearLayouts in slots 0 and 1
 * are found by tag and have those tags cleared. The dirty-flag methods share one lock-guarded bit.
 * With no variables, executeBindings only resets it.
 */
package melon.android.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

import melon.android.R;

import utils.view.ExpandGridView;
import utils.view.text.FontFixTextView;

public class OrderDetailBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2–12 cover the scroll view and the detail fields inside it.
        sViewsWithIds.put(R.id.mScrollView, 2);
        sViewsWithIds.put(R.id.mOrderNumber, 3);
        sViewsWithIds.put(R.id.mOrderTime, 4);
        sViewsWithIds.put(R.id.mOrderStatue, 5);
        sViewsWithIds.put(R.id.mAddressText, 6);
        sViewsWithIds.put(R.id.mRecipientNameMobile, 7);
        sViewsWithIds.put(R.id.mGoodsExpandListView, 8);
        sViewsWithIds.put(R.id.mSendWay, 9);
        sViewsWithIds.put(R.id.mGoodsPrice, 10);
        sViewsWithIds.put(R.id.mReferentialMoney, 11);
        // The id is used as it stands; its view lands in slot 12 and is stored in actualMoney.
        sViewsWithIds.put(R.id.mctualMoney, 12);
        // Slots 13–15 are the button container and the two action TextViews.
        sViewsWithIds.put(R.id.button_container, 13);
        sViewsWithIds.put(R.id.mCancelOrderBtn, 14);
        sViewsWithIds.put(R.id.mPayOrderBtn, 15);
    }
    // views
    public final android.widget.LinearLayout buttonContainer;
    /**
     * Declared as FontFixTextView, so slot 6 (and slot 9 for sendWay) must hold that type, or the
     * constructor's cast throws ClassCastException.
     */
    public final FontFixTextView addressText;
    /**
     * A TextView, so the element in slot 14 must be a TextView; payOrderBtn in slot 15 has the
     * same rule.
     */
    public final android.widget.TextView cancelOrderBtn;
    public final ExpandGridView goodsExpandListView;
    public final android.widget.TextView goodsPrice;
    public final android.widget.TextView orderNumber;
    /**
     * Filled from the view with id mOrderStatue, slot 5.
     */
    public final android.widget.TextView orderStatus;
    public final android.widget.TextView orderTime;
    public final android.widget.TextView payOrderBtn;
    public final android.widget.TextView recipientNameMobile;
    public final android.widget.TextView referentialMoney;
    public final android.widget.ScrollView scrollView;
    public final FontFixTextView sendWay;
    /**
     * Slot 0 and private, like innerLayout in slot 1, since callers only need the id-bearing
     * views.
     */
    private final android.widget.LinearLayout outerLayout;
    private final android.widget.LinearLayout innerLayout;
    public final android.widget.TextView actualMoney;

    public OrderDetailBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observable fields, which matches onFieldChange returning false.
        super(bindingComponent, root, 0);
        // 16 must be the highest slot (15) plus one; any new view needs an entry above and a
        // larger count here.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.buttonContainer = (android.widget.LinearLayout) bindings[13];
        this.addressText = (FontFixTextView) bindings[6];
        this.cancelOrderBtn = (android.widget.TextView) bindings[14];
        this.goodsExpandListView = (ExpandGridView) bindings[8];
        this.goodsPrice = (android.widget.TextView) bindings[10];
        this.orderNumber = (android.widget.TextView) bindings[3];
        this.orderStatus = (android.widget.TextView) bindings[5];
        this.orderTime = (android.widget.TextView) bindings[4];
        this.payOrderBtn = (android.widget.TextView) bindings[15];
        this.recipientNameMobile = (android.widget.TextView) bindings[7];
        this.referentialMoney = (android.widget.TextView) bindings[11];
        this.scrollView = (android.widget.ScrollView) bindings[2];
        this.sendWay = (FontFixTextView) bindings[9];
        this.outerLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that located this id-less layout; innerLayout below gets the same
        // treatment.
        this.outerLayout.setTag(null);
        this.innerLayout = (android.widget.LinearLayout) bindings[1];
        this.innerLayout.setTag(null);
        this.actualMoney = (android.widget.TextView) bindings[12];
        // Ties this binding to root so it can later be found from the view.
        setRootTag(root);
        // Placed after every assignment, because it schedules executeBindings.
        invalidateAll();
    }

    /**
     * Overwritten to 0x1 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    public void invalidateAll() {
        // The lock keeps this write from racing the snapshot-and-clear in executeBindings;
        // requestRebind runs outside it.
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
        // Returns false for every id: the layout has no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and zeroes the flags in one locked step; no view depends on them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }
}

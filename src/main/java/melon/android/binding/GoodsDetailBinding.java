/*
 * Keeps direct references to the views of a detail screen whose RelativeLayout root holds a
 * scrollable body (an ObserveScrollView with a BGABanner and several TextViews), a bottom bar of
 * Buttons and TextViews, a ConstraintLayout top bar, and a loading overlay. The constructor fills
 * all fields from one 24-slot array that mapBindings builds. Ids are placed through sViewsWithIds,
 * and the two containers without ids are found by tag. The binding is then tied to its root and
 * marked dirty. The layout has no variables, so the flag methods track only the single
 * invalidation bit, and executeBindings clears it without touching any view.
 */
package melon.android.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

import melon.android.R;
import melon.android.utils.view.ObserveScrollView;

public class GoodsDetailBinding extends android.databinding.ViewDataBinding  {

    /**
     * Null because the layout pulls in no included layouts for mapBindings to resolve.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2–7 are the scrollable body, from the scroll view down to the detail container.
        sViewsWithIds.put(R.id.mScrollView, 2);
        sViewsWithIds.put(R.id.mBgaBanner, 3);
        sViewsWithIds.put(R.id.mGoodsPriceText, 4);
        sViewsWithIds.put(R.id.mGoodsIntroduceText, 5);
        sViewsWithIds.put(R.id.mGoodsConditionText, 6);
        sViewsWithIds.put(R.id.mGoodsDetailContainer, 7);
        // Slots 8–12 are the bottom bar with its two Buttons and two TextViews.
        sViewsWithIds.put(R.id.bottom_view, 8);
        sViewsWithIds.put(R.id.button_like, 9);
        sViewsWithIds.put(R.id.button_service, 10);
        sViewsWithIds.put(R.id.mJoinCarButton, 11);
        sViewsWithIds.put(R.id.mBuyButton, 12);
        // Slots 13–18 are the top-bar views.
        sViewsWithIds.put(R.id.goodDetailTopLL, 13);
        sViewsWithIds.put(R.id.mGoodDetailBack, 14);
        sViewsWithIds.put(R.id.mGoodDetailShare, 15);
        sViewsWithIds.put(R.id.mBackButton, 16);
        sViewsWithIds.put(R.id.mTitleText, 17);
        sViewsWithIds.put(R.id.mShareImage, 18);
        // Slots 19–23 are the loading overlay: the LoadingLayout, its ProgressWheel, and the
        // failure layout with its image and text.
        sViewsWithIds.put(R.id.loading_layout, 19);
        sViewsWithIds.put(R.id.loading_pb, 20);
        sViewsWithIds.put(R.id.loading_fail_layout, 21);
        sViewsWithIds.put(R.id.loading_fail_iv, 22);
        sViewsWithIds.put(R.id.loading_fail_tv, 23);
    }
    // views
    public final android.widget.LinearLayout bottomView;
    public final android.widget.Button buttonLike;
    public final android.widget.Button buttonService;
    public final android.support.constraint.ConstraintLayout goodDetailTopLayout;
    public final android.widget.ImageView loadingFailImage;
    public final android.widget.LinearLayout loadingFailLayout;
    public final android.widget.TextView loadingFailText;
    public final ui.widget.LoadingLayout loadingLayout;
    public final com.pnikosis.materialishprogress.ProgressWheel loadingProgress;
    public final android.widget.ImageView backButton;
    public final android.widget.LinearLayout innerLayout;
    public final cn.bingoogolapple.bgabanner.BGABanner bgaBanner;
    /**
     * Declared as TextView, so the element in slot 12 must be a TextView or a subclass, or the
     * cast in the constructor throws ClassCastException; joinCarButton in slot 11 has the same
     * rule.
     */
    public final android.widget.TextView buyButton;
    public final android.widget.ImageView goodDetailBack;
    public final android.widget.ImageView goodDetailShare;
    public final android.widget.TextView goodsConditionText;
    public final android.widget.LinearLayout goodsDetailContainer;
    public final android.widget.TextView goodsIntroduceText;
    public final android.widget.TextView goodsPriceText;
    public final android.widget.TextView joinCarButton;
    public final ObserveScrollView scrollView;
    public final android.widget.ImageView shareImage;
    public final android.widget.TextView titleText;
    /**
     * Slot 0 and private; innerLayout in slot 1 is the other view found by tag, but it stays
     * public.
     */
    private final android.widget.RelativeLayout rootLayout;

    public GoodsDetailBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observable fields: nothing in this binding reacts to data changes.
        super(bindingComponent, root, 0);
        // 24 must equal the highest slot (23) plus one; adding a view means a new sViewsWithIds
        // entry and a larger count, or reading the new slot overruns the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.bottomView = (android.widget.LinearLayout) bindings[8];
        this.buttonLike = (android.widget.Button) bindings[9];
        this.buttonService = (android.widget.Button) bindings[10];
        this.goodDetailTopLayout = (android.support.constraint.ConstraintLayout) bindings[13];
        this.loadingFailImage = (android.widget.ImageView) bindings[22];
        this.loadingFailLayout = (android.widget.LinearLayout) bindings[21];
        this.loadingFailText = (android.widget.TextView) bindings[23];
        this.loadingLayout = (ui.widget.LoadingLayout) bindings[19];
        this.loadingProgress = (com.pnikosis.materialishprogress.ProgressWheel) bindings[20];
        this.backButton = (android.widget.ImageView) bindings[16];
        this.innerLayout = (android.widget.LinearLayout) bindings[1];
        // Clears the tag that located this id-less container; the same happens for rootLayout
        // below.
        this.innerLayout.setTag(null);
        this.bgaBanner = (cn.bingoogolapple.bgabanner.BGABanner) bindings[3];
        this.buyButton = (android.widget.TextView) bindings[12];
        this.goodDetailBack = (android.widget.ImageView) bindings[14];
        this.goodDetailShare = (android.widget.ImageView) bindings[15];
        this.goodsConditionText = (android.widget.TextView) bindings[6];
        this.goodsDetailContainer = (android.widget.LinearLayout) bindings[7];
        this.goodsIntroduceText = (android.widget.TextView) bindings[5];
        this.goodsPriceText = (android.widget.TextView) bindings[4];
        this.joinCarButton = (android.widget.TextView) bindings[11];
        this.scrollView = (ObserveScrollView) bindings[2];
        this.shareImage = (android.widget.ImageView) bindings[18];
        this.titleText = (android.widget.TextView) bindings[17];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Links this binding to root so it can later be looked up from the view.
        setRootTag(root);
        // Called last so the rebind it schedules sees every field already assigned.
        invalidateAll();
    }

    /**
     * Replaced by 0x1 when the constructor calls invalidateAll, so all-ones is never the state a
     * caller sees.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    public void invalidateAll() {
        // Bit 0x1 is the only flag because there are no variables; the lock pairs with the
        // snapshot in executeBindings.
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        // Reports true from construction, or from any invalidateAll, until executeBindings zeroes
        // the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every variable id: the layout declares none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false: with no observed fields, no change can require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot-and-clear under the lock. Because no view depends on a variable, the snapshot
        // is not used further.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }
}

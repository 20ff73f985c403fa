/*
 * Collects the fourteen id-marked views of a goods option panel, plus a tag-marked root, into
 * typed final fields. Examples are the picture, the price, the size and measure texts, the
 * quantity controls and the two action buttons. The constructor maps all fifteen slots, clears the
 * root's tag, stores the binding on the root and requests a rebind by setting bit 0 of
 * mDirtyFlags. executeBindings() resets the flags later under the same lock that
 * hasPendingBindings() reads, and it writes nothing to the views.
 */
package melon.android.binding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import melon.android.R;

public class GoodsSpecBinding extends ViewDataBinding {
        private static final IncludedLayouts sIncludes = null;
        /**
         * Slots follow layout order: mGoodsPic is 1 and mBuyNow is 14, with the quantity group
         * mAddNum, mGoodsNum and mDelNum at 7, 8 and 9. Slot 0 is the root, found by tag.
         */
        private static final SparseIntArray sViewsWithIds;
        static {
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.mGoodsPic, 1);
            sViewsWithIds.put(R.id.mGoodsPrice, 2);
            sViewsWithIds.put(R.id.mSelectedSize, 3);
            sViewsWithIds.put(R.id.mMeasureContainer, 4);
            sViewsWithIds.put(R.id.mAttributesName, 5);
            sViewsWithIds.put(R.id.mMeasureText, 6);
            sViewsWithIds.put(R.id.mAddNum, 7);
            sViewsWithIds.put(R.id.mGoodsNum, 8);
            sViewsWithIds.put(R.id.mDelNum, 9);
            sViewsWithIds.put(R.id.mStuNum, 10);
            sViewsWithIds.put(R.id.dialog_close, 11);
            sViewsWithIds.put(R.id.button_container, 12);
            sViewsWithIds.put(R.id.mJoinShopCart, 13);
            sViewsWithIds.put(R.id.mBuyNow, 14);
        }
        // views
        public final LinearLayout buttonContainer;
        public final ImageView dialogClose;
        public final ImageView addNum;
        public final TextView attributesName;
        public final TextView buyNow;
        public final ImageView delNum;
        public final EditText goodsNum;
        public final ImageView goodsPic;
        public final TextView goodsPrice;
        public final TextView joinShopCart;
        public final LinearLayout measureContainer;
        public final TextView measureText;
        public final TextView selectedSize;
        public final TextView stuNum;
        private final RelativeLayout rootLayout;


        public GoodsSpecBinding(DataBindingComponent bindingComponent, View root) {
            // The 0 means no observable fields, so onFieldChange() is never given real work.
            super(bindingComponent, root, 0);
            // Fifteen slots cover indices 0 to 14. If mBuyNow at slot 14 were outside the array,
            // the cast to TextView below would fail.
            final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
            // The fields are assigned in name order rather than slot order; only the index in
            // brackets matters.
            this.buttonContainer = (LinearLayout) bindings[12];
            this.dialogClose = (ImageView) bindings[11];
            this.addNum = (ImageView) bindings[7];
            this.attributesName = (TextView) bindings[5];
            this.buyNow = (TextView) bindings[14];
            this.delNum = (ImageView) bindings[9];
            // goodsNum is cast to EditText, while its neighbours addNum and delNum are ImageViews.
            // A layout change to any of these types breaks the matching cast.
            this.goodsNum = (EditText) bindings[8];
            this.goodsPic = (ImageView) bindings[1];
            this.goodsPrice = (TextView) bindings[2];
            this.joinShopCart = (TextView) bindings[13];
            this.measureContainer = (LinearLayout) bindings[4];
            this.measureText = (TextView) bindings[6];
            this.selectedSize = (TextView) bindings[3];
            this.stuNum = (TextView) bindings[10];
            this.rootLayout = (RelativeLayout) bindings[0];
            // The RelativeLayout at slot 0 is the only view found by tag, so it is the only one
            // whose tag is cleared.
            this.rootLayout.setTag(null);
            // Makes this binding retrievable from the root view.
            setRootTag(root);
            invalidateAll();
        }
        public void invalidateAll() {
            synchronized(this) {
                    // A single bit is enough because nothing else is tracked. It also replaces the
                    // all-ones start value.
                    mDirtyFlags = 0x1L;
            }
            requestRebind();
        }
        @Override
        public boolean hasPendingBindings() {
            synchronized(this) {
                // True for any non-zero flags, including the all-ones value assigned before the
                // constructor reaches invalidateAll().
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean setVariable(int variableId, Object variable) {
            // The layout declares no variables, so this refuses every id.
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

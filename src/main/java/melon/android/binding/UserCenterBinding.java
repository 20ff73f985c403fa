/*
 * Maps a user center layout into typed fields. These are the avatar, the nickname, three count
 * texts, a share image, four order-state badge views and several entry texts, all found by id,
 * plus a root found by tag. The constructor collects fifteen slots, casts each to its widget type,
 * clears the root tag, stores the binding on the root and sets bit 0 to request a rebind.
 * executeBindings() then clears the flags without touching any view, so the fields serve only as
 * typed view handles for other code.
 */
package melon.android.binding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import melon.android.R;

public class UserCenterBinding extends ViewDataBinding {
        private static final IncludedLayouts sIncludes = null;
        /**
         * Ids take slots 1 to 14: mUserAvatar 1, mUserNick 2, the three count texts 3 to 5,
         * share_img 6, mMoreOrder 7, the order-state views mWait_pay, mWaitSend, mWaitReceive and
         * mFinish at 8 to 11, then mInvoiceManage, mServiceBtn and mSetting at 12 to 14.
         */
        private static final SparseIntArray sViewsWithIds;
        static {
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.mUserAvatar, 1);
            sViewsWithIds.put(R.id.mUserNick, 2);
            sViewsWithIds.put(R.id.mCollectionText, 3);
            sViewsWithIds.put(R.id.mScoreText, 4);
            sViewsWithIds.put(R.id.mCouponText, 5);
            sViewsWithIds.put(R.id.share_img, 6);
            sViewsWithIds.put(R.id.mMoreOrder, 7);
            sViewsWithIds.put(R.id.mWait_pay, 8);
            sViewsWithIds.put(R.id.mWaitSend, 9);
            sViewsWithIds.put(R.id.mWaitReceive, 10);
            sViewsWithIds.put(R.id.mFinish, 11);
            sViewsWithIds.put(R.id.mInvoiceManage, 12);
            sViewsWithIds.put(R.id.mServiceBtn, 13);
            sViewsWithIds.put(R.id.mSetting, 14);
        }
        // views
        public final TextView collectionText;
        public final TextView couponText;
        public final BGABadgeTextView finishBadge;
        public final TextView invoiceManage;
        public final TextView moreOrder;
        public final TextView scoreText;
        public final TextView serviceBtn;
        public final TextView settings;
        public final RoundedImageView userAvatar;
        public final TextView userNick;
        public final BGABadgeTextView waitPayBadge;
        public final BGABadgeTextView waitReceiveBadge;
        public final BGABadgeTextView waitSendBadge;
        private final LinearLayout rootLayout;
        public final ImageView shareImg;


        public UserCenterBinding(DataBindingComponent bindingComponent, View root) {
            // Passing 0 observed fields means onFieldChange() is never needed.
            super(bindingComponent, root, 0);
            // Fifteen slots run from 0 to 14, and mSetting at 14 sets the minimum.
            final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
            this.collectionText = (TextView) bindings[3];
            this.couponText = (TextView) bindings[5];
            // The four badge fields require BGABadgeTextView in the layout. A plain TextView there
            // throws ClassCastException at this cast.
            this.finishBadge = (BGABadgeTextView) bindings[11];
            this.invoiceManage = (TextView) bindings[12];
            this.moreOrder = (TextView) bindings[7];
            this.scoreText = (TextView) bindings[4];
            this.serviceBtn = (TextView) bindings[13];
            this.settings = (TextView) bindings[14];
            // The avatar must be a RoundedImageView, a class from an external library.
            this.userAvatar = (RoundedImageView) bindings[1];
            this.userNick = (TextView) bindings[2];
            this.waitPayBadge = (BGABadgeTextView) bindings[8];
            this.waitReceiveBadge = (BGABadgeTextView) bindings[10];
            this.waitSendBadge = (BGABadgeTextView) bindings[9];
            this.rootLayout = (LinearLayout) bindings[0];
            // Only slot 0 was mapped by tag, so only its tag is cleared.
            this.rootLayout.setTag(null);
            this.shareImg = (ImageView) bindings[6];
            // Lets the binding be retrieved from the root view.
            setRootTag(root);
            invalidateAll();
        }
        public void invalidateAll() {
            synchronized(this) {
                    // Bit 0 is the only flag, and this overwrites the all-ones initial value.
                    mDirtyFlags = 0x1L;
            }
            // The rebind is scheduled after the lock is released.
            requestRebind();
        }
        /**
         * True while any dirty bit is set; the read happens under the lock that executeBindings() uses to clear.
         */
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
            // No layout variables exist, so every id returns false.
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

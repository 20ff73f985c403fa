/*
 * Gives typed access to the user profile screen's back button, avatar, nickname, address and
 * WeChat-binding views, all found by id in one mapBindings pass at construction. The class
 * declares no variables, so after construction its only behaviour is the dirty flag. invalidateAll
 * sets it and requests a rebind, executeBindings clears it and hasPendingBindings reports it.
 */
package melon.android.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import melon.android.R;

/**
 * Binds the user profile views. The avatar is a RoundedImageView from com.makeramen.roundedimageview.
 */
public class UserProfileBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;
    public final ImageView backButton;
    public final TextView bindWeChatText;
    public final TextView nickNameText;
    public final TextView userAddressText;
    public final RoundedImageView userAvatarImage;

    /**
     * All bits are set at construction, so the binding reads as dirty until executeBindings() clears it.
     */
    private long mDirtyFlags = -1L;


    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The five ids fill slots 1 to 5. Slot 0 is the LinearLayout root.
        sViewsWithIds.put(R.id.mBackButton, 1);
        sViewsWithIds.put(R.id.mUserAvatar, 2);
        sViewsWithIds.put(R.id.mNickName, 3);
        sViewsWithIds.put(R.id.mUserAddress, 4);
        sViewsWithIds.put(R.id.mBindWX, 5);
    }

    public UserProfileBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 6 slots, one more than the highest index, 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.backButton = (ImageView) bindings[1];
        this.bindWeChatText = (TextView) bindings[5];
        this.nickNameText = (TextView) bindings[3];
        this.userAddressText = (TextView) bindings[4];
        // The avatar slot must hold a RoundedImageView, or this cast throws ClassCastException.
        this.userAvatarImage = (RoundedImageView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root's tag is cleared. The views mapped by id are left as they are.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Raises the flag to 1, and any nonzero value reads as pending.
            mDirtyFlags = 0x1L;
        }
        // Asks ViewDataBinding to schedule executeBindings instead of running it now.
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
        // No variables are declared, so every id is rejected.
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
            // Zeroing the flag under the lock ends the pending state until the next invalidateAll.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}

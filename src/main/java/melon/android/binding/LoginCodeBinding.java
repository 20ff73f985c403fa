/*
 * Holds references to a login-style layout: two EditTexts, two Buttons and two ImageViews inside a
 * ScrollView root. The constructor resolves them from a seven-slot array built by mapBindings.
 * Unlike most of its siblings, the root here is public, as rootScrollView. After the fields are
 * set, the binding is tied to the root and marked dirty. The layout has no variables, so the flag
 * logic ends in an executeBindings that only clears the bit.
 */
package melon.android.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

import melon.android.R;

public class LoginCodeBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1–6 come from ids; slot 0 is the ScrollView root, found by tag.
        sViewsWithIds.put(R.id.mBackButton, 1);
        sViewsWithIds.put(R.id.edit_mobile, 2);
        sViewsWithIds.put(R.id.edit_code, 3);
        sViewsWithIds.put(R.id.send_code, 4);
        sViewsWithIds.put(R.id.mLoginButton, 5);
        sViewsWithIds.put(R.id.mLoginWeChat, 6);
    }
    // views
    public final android.widget.EditText editCode;
    public final android.widget.EditText editMobile;
    public final android.widget.ImageView backButton;
    public final android.widget.Button loginButton;
    public final android.widget.ImageView loginWeChatImage;
    /**
     * Public, so callers can scroll the root itself; it is slot 0.
     */
    public final android.widget.ScrollView rootScrollView;
    public final android.widget.Button sendCodeButton;

    public LoginCodeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 7 slots, one above the highest, 6; a new view needs both an sViewsWithIds entry and a
        // larger count here.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.editCode = (android.widget.EditText) bindings[3];
        this.editMobile = (android.widget.EditText) bindings[2];
        this.backButton = (android.widget.ImageView) bindings[1];
        this.loginButton = (android.widget.Button) bindings[5];
        this.loginWeChatImage = (android.widget.ImageView) bindings[6];
        this.rootScrollView = (android.widget.ScrollView) bindings[0];
        // Clears the tag that located the root.
        this.rootScrollView.setTag(null);
        this.sendCodeButton = (android.widget.Button) bindings[4];
        // Links the binding to root so it can later be looked up from the view.
        setRootTag(root);
        // Called last, after the fields are assigned, because it schedules executeBindings.
        invalidateAll();
    }

    /**
     * The constructor's invalidateAll replaces this with 0x1.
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
        // Reports pending work until executeBindings zeroes the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id: there are no variables to set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the lock; nothing is bound afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }
}

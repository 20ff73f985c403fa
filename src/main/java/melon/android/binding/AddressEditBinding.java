/*
 * Keeps direct references to the views of a form layout with three EditText fields, a SwitchButton
 * and a Button, so callers can reach them without findViewById. The constructor resolves every
 * view in one pass through mapBindings, which uses sViewsWithIds to place each id-bearing view in
 * a slot of an eight-element array, then links the binding to its root and schedules a first
 * rebind. The dirty-flag methods follow the ViewDataBinding contract. The layout declares no
 * variables, so executeBindings only clears the flag and updates no view.
 */
package melon.android.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

import melon.android.R;

import utils.view.button.SwitchButton;

public class AddressEditBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each resource id to its slot in the array mapBindings returns; slots 0 and 1 are
        // missing because those two LinearLayouts are found by tag rather than by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mScrollView, 2);
        sViewsWithIds.put(R.id.mEditName, 3);
        sViewsWithIds.put(R.id.mEditMobile, 4);
        sViewsWithIds.put(R.id.mEditAddress, 5);
        sViewsWithIds.put(R.id.mSwitchButton, 6);
        sViewsWithIds.put(R.id.mCreateAddressBtn, 7);
    }
    // views
    public final android.widget.Button createAddressBtn;
    public final android.widget.EditText editAddress;
    public final android.widget.EditText editMobile;
    public final android.widget.EditText editName;
    /**
     * Holds slot 0 and stays private, like outerLayout in slot 1, because callers only use the
     * id-bearing views.
     */
    private final android.widget.LinearLayout innerLayout;
    public final android.widget.ScrollView scrollView;
    public final SwitchButton switchButton;
    private final android.widget.LinearLayout outerLayout;

    public AddressEditBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 is the count of observable fields this binding watches, which is why onFieldChange
        // refuses every change.
        super(bindingComponent, root, 0);
        // 8 is the array length and must stay one above the highest slot (7); a new view needs
        // both an sViewsWithIds entry and a larger count here.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.createAddressBtn = (android.widget.Button) bindings[7];
        this.editAddress = (android.widget.EditText) bindings[5];
        this.editMobile = (android.widget.EditText) bindings[4];
        this.editName = (android.widget.EditText) bindings[3];
        this.scrollView = (android.widget.ScrollView) bindings[2];
        this.switchButton = (SwitchButton) bindings[6];
        this.innerLayout = (android.widget.LinearLayout) bindings[0];
        // The tag used to find this container is cleared, so it does not stay on the view.
        this.innerLayout.setTag(null);
        this.outerLayout = (android.widget.LinearLayout) bindings[1];
        this.outerLayout.setTag(null);
        setRootTag(root);
        // Runs after every field is assigned, because it schedules the first executeBindings.
        invalidateAll();
    }

    /**
     * The all-ones start is overwritten by invalidateAll at the end of the constructor, so a new
     * binding begins with just 0x1 set.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    public void invalidateAll() {
        // Writes under the same lock that executeBindings uses to snapshot and clear, while
        // requestRebind runs outside it.
        synchronized(this) {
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
        // Returns false for every id, since the layout has no variables to accept.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and zeroes the flags in one locked step, so an invalidateAll that comes later sets
        // the bit again for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }
}

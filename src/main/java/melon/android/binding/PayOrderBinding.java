/*
 * Holds references to a payment-choice layout: a TextView, two LinearLayout rows each with a
 * CheckBox, and a Button, all inside two nested LinearLayouts. The constructor resolves them from
 * an eight-slot array built by mapBindings. The LinearLayouts in slots 0 and 1 are found by tag,
 * and everything else by id. Nothing here ties the two CheckBoxes together, so any choice between
 * them has to be handled by the code that uses these fields. The flag methods track one
 * lock-guarded bit, which executeBindings clears.
 */
package melon.android.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

import melon.android.R;

public class PayOrderBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 2 is the TextView, slots 3–6 alternate row and CheckBox, and slot 7 is the Button.
        sViewsWithIds.put(R.id.mOrderPrice, 2);
        sViewsWithIds.put(R.id.mPayAli, 3);
        sViewsWithIds.put(R.id.mCheckBoxAlipay, 4);
        sViewsWithIds.put(R.id.mPayWX, 5);
        sViewsWithIds.put(R.id.mCheckBoxWx, 6);
        sViewsWithIds.put(R.id.mPayOrderButton, 7);
    }
    // views
    public final android.widget.CheckBox alipayCheckBox;
    public final android.widget.CheckBox wxCheckBox;
    public final android.widget.TextView orderPriceText;
    public final android.widget.LinearLayout payAliLayout;
    public final android.widget.Button payOrderButton;
    public final android.widget.LinearLayout payWxLayout;
    /**
     * Slot 0 and private, like innerLayout in slot 1.
     */
    private final android.widget.LinearLayout outerLayout;
    private final android.widget.LinearLayout innerLayout;

    public PayOrderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 8 is one above the highest slot, 7; raise it together with any new sViewsWithIds entry.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.alipayCheckBox = (android.widget.CheckBox) bindings[4];
        this.wxCheckBox = (android.widget.CheckBox) bindings[6];
        this.orderPriceText = (android.widget.TextView) bindings[2];
        this.payAliLayout = (android.widget.LinearLayout) bindings[3];
        this.payOrderButton = (android.widget.Button) bindings[7];
        this.payWxLayout = (android.widget.LinearLayout) bindings[5];
        this.outerLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that found this container; innerLayout below is handled the same way.
        this.outerLayout.setTag(null);
        this.innerLayout = (android.widget.LinearLayout) bindings[1];
        this.innerLayout.setTag(null);
        // Links the binding to root so it can later be looked up from the view.
        setRootTag(root);
        // Called last so the scheduled rebind runs with all fields set.
        invalidateAll();
    }

    /**
     * Replaced by 0x1 when invalidateAll runs in the constructor.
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
        // Nonzero means a rebind is still pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, as the layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot-and-clear under the lock; nothing is bound afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }
}

package melon.android.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import melon.android.R;

/**
 * Binds a single RecyclerView under a LinearLayout root.
 */
public class HeaderGridBinding2 extends ViewDataBinding {

    private static final ViewDataBinding.b_2 sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;
    public final RecyclerView headerGridView;
    private long mDirtyFlags = -1L;


    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mHeaderGridView, 1);
    }

    public HeaderGridBinding2(android.databinding.f bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root at 0 and the grid at 1.
        final Object[] bindings = a(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.headerGridView = (RecyclerView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        a(root);
        requestUpdate();
    }

    public void requestUpdate() {
        // Sets the flag to 1 rather than -1. c() only checks for nonzero, so either value reads as
        // pending.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        f();
    }

    @Override
    public boolean c() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void b() {
        // The flags are copied and the field zeroed in one locked step.
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}

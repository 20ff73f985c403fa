// Stands in for Fragmentation's me.yokeyword.fragmentation.SupportFragment (not served): a support
// Fragment that can report its exit animation time to the action queue (queue.ActionQueue)
// through ISupportFragment.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;

public class SupportFragment extends Fragment implements ISupportFragment {

    private final ISupportFragment.Delegate supportDelegate = new ISupportFragment.Delegate();

    @Override
    public ISupportFragment.Delegate getSupportDelegate() {
        return supportDelegate;
    }
}

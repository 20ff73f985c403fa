// Stands in for Fragmentation's me.yokeyword.fragmentation.SupportFragment (not served): a support
// Fragment that can report its exit animation time to the action queue (queue.b_2) through c.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;

public class SupportFragment extends Fragment implements c {

    private final c.Delegate supportDelegate = new c.Delegate();

    @Override
    public c.Delegate c() {
        return supportDelegate;
    }
}

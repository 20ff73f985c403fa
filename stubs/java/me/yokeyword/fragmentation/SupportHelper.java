// Stands in for Fragmentation's SupportHelper (not served): finds the fragment
// on top of a FragmentManager's back stack.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class SupportHelper {

    /** The top back-stack entry's fragment that is an ISupportFragment, or null. */
    public static ISupportFragment getBackStackTopFragment(FragmentManager fragmentManager) {
        int count = fragmentManager.getBackStackEntryCount();
        for (int i = count - 1; i >= 0; i--) {
            FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(i);
            Fragment fragment = fragmentManager.findFragmentByTag(entry.getName());
            if (fragment instanceof ISupportFragment) {
                return (ISupportFragment) fragment;
            }
        }
        return null;
    }
}

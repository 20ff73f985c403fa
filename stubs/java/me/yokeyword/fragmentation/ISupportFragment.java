// Stands in for Fragmentation's ISupportFragment (not served): what queue.ActionQueue asks of the
// fragment on top of the back stack, its delegate's exit animation time.
package me.yokeyword.fragmentation;

public interface ISupportFragment {

    /** The fragment's support delegate. */
    Delegate getSupportDelegate();

    /** The support delegate (SupportFragmentDelegate); no exit animation is ever set. */
    class Delegate {
        /** Exit animation time (ms) used when no exit animation is set. */
        private static final long DEFAULT_EXIT_ANIM_DURATION = 300L;

        /** How long the fragment's exit animation runs, in ms. */
        public long getExitAnimDuration() {
            return DEFAULT_EXIT_ANIM_DURATION;
        }
    }
}

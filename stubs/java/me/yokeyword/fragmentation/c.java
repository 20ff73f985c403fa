// Stands in for Fragmentation's ISupportFragment (obfuscated name "c", not served): what
// queue.b_2 asks of the fragment on top of the back stack, its delegate's exit animation time.
package me.yokeyword.fragmentation;

public interface c {

    /** The fragment's support delegate (getSupportDelegate()). */
    Delegate c();

    /** The support delegate (SupportFragmentDelegate); no exit animation is ever set. */
    class Delegate {
        /** Exit animation time (ms) used when no exit animation is set. */
        private static final long DEFAULT_EXIT_ANIM_DURATION = 300L;

        /** getExitAnimDuration(): how long the fragment's exit animation runs, in ms. */
        public long m() {
            return DEFAULT_EXIT_ANIM_DURATION;
        }
    }
}

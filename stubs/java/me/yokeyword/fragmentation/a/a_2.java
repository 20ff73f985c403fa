// Stands in for Fragmentation's queue.Action (obfuscated name "a_2", not served): one fragment
// operation that the action queue a.b_2 runs in order.
package me.yokeyword.fragmentation.a;

import android.support.v4.app.FragmentManager;

public abstract class a_2 {
    public static final int ACTION_NORMAL = 0;
    public static final int ACTION_POP = 1;
    public static final int ACTION_POP_MOCK = 2;
    public static final int ACTION_BACK = 3;
    public static final int ACTION_LOAD = 4;

    /** The fragment manager the action works on. */
    public FragmentManager c;
    /** The action type (ACTION_*). */
    public int d = ACTION_NORMAL;
    /** How long (ms) the queue waits after running it before the next action. */
    public long e_3 = 0;

    /** Runs the action. */
    public abstract void a();
}

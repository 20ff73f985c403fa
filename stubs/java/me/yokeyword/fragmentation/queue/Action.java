// Stands in for Fragmentation's queue.Action (not served): one fragment operation that the action
// queue queue.ActionQueue runs in order.
package me.yokeyword.fragmentation.queue;

import android.support.v4.app.FragmentManager;

public abstract class Action {
    public static final int ACTION_POP = 1;
    public static final int ACTION_BACK = 3;
    public static final int ACTION_LOAD = 4;

    /** The fragment manager the action works on. */
    public FragmentManager fragmentManager;
    /** The action type (ACTION_POP, ACTION_BACK, ACTION_LOAD; 0 otherwise). */
    public int action;
    /** How long (ms) the queue waits after running it before the next action. */
    public long duration;

    /** Runs the action. */
    public abstract void run();
}

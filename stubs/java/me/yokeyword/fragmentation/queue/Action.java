// Stands in for Fragmentation's queue.Action (not served): one fragment operation that the action
// queue queue.ActionQueue runs in order.
package me.yokeyword.fragmentation.queue;

import android.support.v4.app.FragmentManager;

public abstract class Action {
    /** The fragment manager the action works on. */
    public FragmentManager fragmentManager;
    /** The action type (1 pop, 3 back, 4 load; 0 otherwise). */
    public int action;
    /** How long (ms) the queue waits after running it before the next action. */
    public long duration;

    /** Runs the action. */
    public abstract void run();
}

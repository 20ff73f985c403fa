/*
 * Runs fragment actions one at a time on the handler's thread. enqueue posts each action to that
 * handler. enqueueAction appends it and starts it only when nothing else is queued. After an
 * action runs, executeNextAction waits the action's duration in milliseconds before removing it
 * and starting the next one. The LinkedList is not synchronized, so its additions and removals are
 * all kept on the handler's thread.
 */
package me.yokeyword.fragmentation.queue;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.Queue;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportHelper;

/**
 * 操作队列
 */
public class ActionQueue {
    /**
     * The head stays in the queue while it runs and is polled only after its delay, so a size of 1
     * means nothing else is running.
     */
    private Queue<Action> mQueue = new LinkedList<>();
    private Handler mMainHandler;

    public ActionQueue(Handler handler) {
        this.mMainHandler = handler;
    }

    /**
     * 入队
     */
    public void enqueue(final Action action) {
        //  入队前进行过滤
        if (isThrottleBACK(action)) return;

        /**
         * 类型为4、队列为空且处于主线程时,直接执行
         */
        if (action.action == 4 && mQueue.isEmpty() && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // Runs outside the queue, so no later action waits on its duration and no delay is
            // scheduled after it.
            action.run();
            return;
        }

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                enqueueAction(action);
            }
        });
    }

    /**
     * 加入队列
     **/
    private void enqueueAction(Action newAction) {
        mQueue.add(newAction);
        // 当队列中仅有一个Action时，马上执行之。
        if (mQueue.size() == 1) {
            handleAction();
        }
    }

    /**
     * 运行下一动作
     */
    private void handleAction() {
        if (mQueue.isEmpty()) return;

        Action next = mQueue.peek();
        next.run();
        // Scheduled right after run returns, so the delay counts from the end of this action's
        // run.
        executeNextAction(next);
    }

    /**
     * 对Action下一步的调度
     */
    private void executeNextAction(Action action) {
        // 类型为1时，由Fragment重新得出延时时长; 找不到Fragment时沿用原延时
        if (action.action == 1) {
            ISupportFragment fragment = SupportHelper.getBackStackTopFragment(action.fragmentManager);
            // The current top fragment's exit animation length replaces the stored delay, so the
            // next action starts only after that many milliseconds.
            if (fragment != null) action.duration = fragment.getSupportDelegate().getExitAnimDuration();
        }

        // 延时执行下一个操作
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delay duration is in milliseconds; e.g. 300 starts the next action about 300 ms
                // later.
                mQueue.poll();
                // If the poll emptied the queue, handleAction returns at once, and the next
                // enqueueAction restarts the chain through its size check.
                handleAction();
            }
        }, action.duration);
    }

    /**
     *  对即将入队的新Action进行过滤
     */
    private boolean isThrottleBACK(Action action) {
        // A type 3 action is dropped while a type 1 action is at the head.
        if (action.action == 3) {
            Action next = mQueue.peek();
            if (next != null && next.action == 1) return true;
        }
        return false;
    }
}

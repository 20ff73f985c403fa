/*
 * Keeps a process-wide stack of live Activity objects so that screens can be finished by class or
 * all at once, and so the app can be shut down. getInstance creates the single instance and the
 * backing Stack on first use. Every other method reads that static stack, so getInstance must be
 * called before any of them. removeActivity drops one entry and finishes it, and
 * finishActivitiesOf reuses it per match. finishAllActivities finishes every entry and then
 * empties the stack, and killApp builds on it.
 */
package melon.android.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

public class ActivityStack {

    /**
     * Volatile so the double-checked lock below publishes a fully built instance to other threads.
     */
    private static volatile ActivityStack instance;
    /**
     * 存放Activity的全局栈
     */
    private static Stack<Activity> activityStack;


    private ActivityStack() {

    }

    /**
     * 单例模式获取ActivityStack
     *
     * @return instance
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        // Every call passes this check, so the stack exists by the time getInstance returns.
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        return instance;
    }

    /**
     * 入栈
     */
    public void push(Activity activity) {
        // Adds to the top of the stack. The same Activity can be pushed twice, and Stack.remove
        // later drops only its first occurrence.
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // finish is called even when the activity was not in the stack.
            activity.finish();
        }
    }

    /**
     * <p>功能描述：关闭指定类的所有的Activity</p>
     *
     * @param cls
     */
    public void finishActivitiesOf(Class<?> cls) {
        // Iterates over a copy because removeActivity changes activityStack, and looping over the
        // stack itself would throw ConcurrentModificationException. The class match is exact, so
        // subclasses of cls are kept.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                removeActivity(activity);
            }
        }

    }

    /**
     * 关闭所有的Activity
     */
    public void finishAllActivities() {
        // finish does not remove entries, so indices stay stable during the loop. Null entries are
        // skipped here but still removed by clear.
        for (int i = 0; i < activityStack.size(); i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 退出app
     */
    public void killApp(Context context) {
        try {
            finishAllActivities();
            ActivityManager activityMgr = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (activityMgr != null) {
                // Passes the app's own package name.
                activityMgr.killBackgroundProcesses(context.getPackageName());
            }
        } catch (Exception e) {
            // Any exception from the steps above ends the process with status 0.
            System.exit(0);
            e.printStackTrace();
        }
    }
}

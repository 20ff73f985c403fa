/*
 * Starts an AsyncTask on the shared thread-pool executor instead of the default serial one.
 */
package utils.task;

import android.os.AsyncTask;

/**
 * 在线程池里并行执行 AsyncTask, 不和其他任务排队
 */
public class TaskExecutor {

    @SafeVarargs
    public static <Params> void execute(AsyncTask<Params, ?, ?> task, Params... params) {
        // An AsyncTask instance can run only once; passing the same task here a second time throws
        // IllegalStateException.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}

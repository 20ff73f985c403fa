/*
 * Single-method callback that receives a success flag, a message and an untyped result object.
 */
package utils.task;

/**
 * 后台任务的结果回调
 * status: 是否成功; message: 说明; result: 结果数据
 */
public interface TaskCallback {
    void onResult(boolean status, String message, Object result);
}

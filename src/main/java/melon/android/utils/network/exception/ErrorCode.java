/*
 * Fixed set of request failure kinds, each tied to one constant message string that messge()
 * returns.
 */
package melon.android.utils.network.exception;

/**
 * 请求失败的种类, messge() 作为 onError 的第一个参数交给调用方
 */
public enum ErrorCode {
    NETWORK_ERROR("网络错误"),
    SERVER_ERROR("服务器错误"),
    JSON_ERROR("数据解析错误");

    private final String message;

    ErrorCode(String message) {
        this.message = message;
    }

    public String messge() {
        return message;
    }
}

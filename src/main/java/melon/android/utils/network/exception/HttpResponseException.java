/*
 * Carries a failed response's errcode and status, with errmsg as the exception message that
 * getMsg() returns.
 */
package melon.android.utils.network.exception;

import melon.android.utils.network.HttpResponse;

/**
 * 接口返回 status != 0 时由 ResponseChecker 抛出, 带着返回的 errcode、status 和 errmsg;
 * BaseResponseObserver 把 IllegalStateException 当作它来读, 所以它是一种 IllegalStateException
 */
public class HttpResponseException extends IllegalStateException {
    private final String errcode;
    private final int status;

    /**
     * Copies the fields at construction, so later changes to the response do not reach the
     * exception; a null errmsg gives a null message.
     */
    public HttpResponseException(HttpResponse<?> response) {
        super(response.errmsg);
        this.errcode = response.errcode;
        this.status = response.status;
    }

    public String resultCode() {
        return errcode;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return getMessage();
    }
}

/*
 * Base RxJava observer that turns any stream error into a callback with three parts (an error code
 * text, a status and a message) and passes non-null items to onSuccess. Subclasses implement
 * onError(String, int, String) and onSuccess. The Throwable form of onError is final, so every
 * failure goes through its mapping.
 */
package melon.android.utils.network;

import com.google.gson.JsonParseException;

import io.reactivex.observers.DisposableObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import melon.android.utils.LogUtil;
import melon.android.utils.network.exception.ErrorCode;
import melon.android.utils.network.exception.HttpResponseException;

import retrofit2.HttpException;

/**
 * generic define
 * T: business logic callback reference
 */

public abstract class BaseResponseObserver<T> extends DisposableObserver<T> {
    private static final String TAG = "BaseResponseObserver";

    /**
     * Connection failures, unknown hosts and timeouts become NETWORK_ERROR with status 0, and HTTP
     * status errors become SERVER_ERROR with the exception message. HttpResponseException keeps
     * its own code, status and message. IllegalStateException and JsonParseException map to
     * JSON_ERROR, and anything else, including null, falls back to NETWORK_ERROR.
     */
    @Override
    public final void onError(Throwable e) {
        if (e != null) {
            e.printStackTrace();
        }
        if (e instanceof ConnectException) {
            onError(ErrorCode.NETWORK_ERROR.messge(), 0, "无网络连接");
        } else if (e instanceof UnknownHostException) {
            onError(ErrorCode.NETWORK_ERROR.messge(), 0, "无网络连接");
        } else if (e instanceof SocketTimeoutException) {
            onError(ErrorCode.NETWORK_ERROR.messge(), 0, "网络连接超时,请重试");
        } else if (e instanceof HttpException) {
            LogUtil.d(TAG, "http exception code-->" + ((HttpException) e).code());
            onError(ErrorCode.SERVER_ERROR.messge(), 0, e.getMessage());
        } else if (e instanceof HttpResponseException) {
            HttpResponseException exception = (HttpResponseException) e;
            onError(exception.resultCode(), exception.getStatus(), exception.getMsg());
        } else if (e instanceof IllegalStateException || e instanceof JsonParseException) {
            onError(ErrorCode.JSON_ERROR.messge(), 0, e.getMessage());
        } else {
            onError(ErrorCode.NETWORK_ERROR.messge(), 0, ErrorCode.NETWORK_ERROR.messge());
        }
    }

    public abstract void onError(String error, int status, String msg);

    @Override
    public void onNext(T s) {
        // Null items are dropped and never reach onSuccess.
        if (s != null)
            onSuccess(s);
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(T s);
}

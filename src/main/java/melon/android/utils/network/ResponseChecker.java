/*
 * Unwraps an HttpResponse in an RxJava map step and throws HttpResponseException for any non-zero
 * status, so BaseResponseObserver receives the server's code, status and message.
 */
package melon.android.utils.network;

import io.reactivex.functions.Function;

import melon.android.utils.network.exception.HttpResponseException;

public class ResponseChecker<T> implements Function<HttpResponse<T>, T> {
    
    @Override
    public T apply(HttpResponse<T> response) {
        if (!response.ok()) {
            throw new HttpResponseException(response);
        }
        if (response.data != null) {
            return response.data;
        }
        // A successful reply without data still emits a value, a bare Object, because RxJava does
        // not allow null items.
        return (T) new Object();
    }
}

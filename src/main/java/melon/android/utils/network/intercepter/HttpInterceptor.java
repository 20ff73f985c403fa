/*
 * Holds one shared OkHttp interceptor that marks responses lacking their own caching header as
 * no-cache.
 */
package melon.android.utils.network.intercepter;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 网络拦截器
 */
public class HttpInterceptor {

    /**
     * 接口数据随时会变, 返回里没有 Cache-Control 时改写为 no-cache, 并去掉旧的 Pragma 头
     */
    public static final Interceptor REWRITE_RESPONSE_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            if (response.header("Cache-Control") != null) {
                return response;
            }
            // header() replaces rather than adds, so exactly one Cache-Control value results; the
            // request is not changed.
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "no-cache")
                    .build();
        }
    };
}

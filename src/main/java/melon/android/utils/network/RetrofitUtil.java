/*
 * Builds and caches one Retrofit client on OkHttp, with a persistent cookie jar, a network
 * interceptor that rewrites responses, Gson conversion and RxJava2 call adapters. The cached
 * instance is rebuilt only when the requested base URL differs from the current one. Callers that
 * alternate between two URLs therefore recreate the client on every switch.
 */
package melon.android.utils.network;

import httpclient.HttpClientFactory;

import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

import melon.android.application.MelonApplication;
import melon.android.utils.network.intercepter.HttpInterceptor;
import melon.android.utils.serializablecookie.SerializableCookieJar;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

import utils.DeviceCheck;

/**
 * 使用OKHttpClient封装的Retrofit
 * */
public class RetrofitUtil {
    /**
     * Connect timeout, in seconds.
     */
    private static final int DEFAULT_TIMEOUT = 150;
    private static final int CACHE_SIZE = 100 * 1024 * 1024;

    private static Retrofit retrofit;

    protected RetrofitUtil() {

    }

    public static Retrofit getInstance(String url) {
        // Passes no cookie string and an empty session id.
        return getInstance(null, url, "");
    }

    public static Retrofit getInstance(String cookies, String url, String jsessionId) {
        // Compares the string form of the cached base URL with the argument; if nothing is cached
        // yet or the strings differ, the whole client is rebuilt.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(url)) {
            SerializableCookieJar cookieJar = new SerializableCookieJar(MelonApplication.getAppContext());
            OkHttpClient.Builder builder = HttpClientFactory.newBuilder();

            builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
            builder.cookieJar(cookieJar);
            builder.addNetworkInterceptor(HttpInterceptor.REWRITE_RESPONSE_INTERCEPTOR);

            // Socket factories are changed only for https base URLs. A device that passes
            // DeviceCheck.isTrustedDevice gets the TLS factory from TrustAllCerts plus the default
            // socket factory; any other device gets its sockets from NoSSLv3SocketFactory.
            if (url.startsWith("https")) {
                if (DeviceCheck.isTrustedDevice()) {
                    SSLSocketFactory socketFactory = TrustAllCerts.createSSLSocketFactory();
                    builder.sslSocketFactory(socketFactory);
                    builder.socketFactory(SocketFactory.getDefault());
                } else {
                    builder.socketFactory(new NoSSLv3SocketFactory());
                }
            }
            retrofit = new Retrofit.Builder()
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(url)
                    .build();
        }
        return retrofit;
    }

    private static void logInfo(String message) {
        Timber.i(message);
    }
}

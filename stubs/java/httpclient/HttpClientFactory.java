// Stands in for the app's httpclient.HttpClientFactory (not served): gives OkHttp client builders
// that share one connection pool and dispatcher.
package httpclient;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientFactory {

    private static final OkHttpClient BASE = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    public static OkHttpClient.Builder newBuilder() {
        return BASE.newBuilder();
    }
}

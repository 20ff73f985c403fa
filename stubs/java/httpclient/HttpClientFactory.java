// Stands in for the app's httpclient.HttpClientFactory (not served): gives OkHttp client builders
// that share one connection pool and dispatcher.
package httpclient;

import okhttp3.OkHttpClient;

public class HttpClientFactory {

    private static final OkHttpClient BASE = new OkHttpClient();

    public static OkHttpClient.Builder newBuilder() {
        return BASE.newBuilder();
    }
}

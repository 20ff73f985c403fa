/*
 * Sets up process-wide services when the app starts and keeps static handles that other code
 * reads: the application Context and the WeChat API object. onCreate runs its steps in a fixed
 * order: it loads the AsyncTask class, stores the context, sets up the session, plants a Timber
 * tree that drops every log, then sets up the toast context, image loader and preferences storage,
 * and registers WeChat last. Both static getters return null until onCreate has run.
 */
package melon.android.application;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.core.ImageLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import session.SessionManager;

import timber.log.Timber;

import utils.ToastUtils;

public class MelonApplication extends MultiDexApplication {
    private static Context appContext;
    private static IWXAPI wxApi;
    /**
     * Public, starts at 0 in each process, and is not changed in this class.
     */
    public static int launchCount = 0;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Forcing the class to load here runs AsyncTask's static initialisation on the thread
        // executing onCreate.
        preloadAsyncTask();
        appContext = this;
        initSession();

        // This is the only tree planted here, so Timber logging calls produce no output.
        Timber.plant(new NoOpTree());
        ToastUtils.setContext(getApplicationContext());
        initCore(getApplicationContext());
        // Other code can only use UserPreferences after this call, because its preferences field
        // stays null until init runs.
        UserPreferences.init(getApplicationContext());
        initWeChat();
    }

    public void initCore(Context context) {
        ImageLoader.getInstance().init(context);
    }

    private void initSession() {
        SessionManager.init();
    }




    private void initWeChat() {
        // The same app id string goes to createWXAPI and registerApp. The third argument asks the
        // SDK to check the app signature.
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    public static IWXAPI getWxApi() {
        return wxApi;
    }

    protected void preloadAsyncTask() {
        try {
            // Failure is swallowed, so startup continues even if the class cannot be loaded.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // ignored.
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    private static class NoOpTree extends Timber.Tree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            // NO-OP
        }
    }
}

// Stands in for the app's session.SessionManager (not served): sets up the process-wide cookie
// store that keeps the server session for HTTP connections made outside OkHttp (e.g. image loads).
package session;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

public class SessionManager {

    private static CookieManager cookieManager;

    /** Installs one cookie store for the process (once); it uses no app preferences. */
    public static synchronized void init() {
        if (cookieManager != null) {
            return;
        }
        CookieHandler current = CookieHandler.getDefault();
        if (current instanceof CookieManager) {
            cookieManager = (CookieManager) current;
        } else {
            cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER);
            CookieHandler.setDefault(cookieManager);
        }
    }
}

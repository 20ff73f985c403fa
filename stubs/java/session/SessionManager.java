// Stands in for the app's session.SessionManager (not served): sets up the process-wide cookie
// store that keeps the server session for HTTP connections made outside OkHttp (e.g. image loads).
package session;

import java.net.CookieHandler;
import java.net.CookieManager;

public class SessionManager {

    /** Installs one in-memory cookie store for the process (once); it uses no app preferences. */
    public static void init() {
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
    }
}

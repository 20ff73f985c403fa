/*
 * Keeps OkHttp cookies both in an in-memory map and in a private SharedPreferences file, so they
 * survive app restarts. The constructor loads every stored entry and drops unreadable or expired
 * ones; saveFromResponse writes new cookies to both places; loadForRequest returns the live
 * cookies that match the URL and purges expired ones as it goes. Each cookie is stored as Base64
 * text of a serialized SerializableCookie under a domain|path|name key, and both callbacks are
 * synchronized on the jar.
 */
package melon.android.utils.serializablecookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 把 cookie 存进 SharedPreferences 的 CookieJar, 应用重启后 cookie 仍在; 过期的 cookie 随时删掉
 */
public class SerializableCookieJar implements CookieJar {
    private static final String PREFS_NAME = "cookie_prefs";

    private final SharedPreferences preferences;
    // key: domain|path|name, 同名同域同路径的 cookie 后来的替换先前的
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public SerializableCookieJar(Context context) {
        // The application context keeps the jar from holding an Activity alive.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            Cookie cookie = decodeCookie(String.valueOf(entry.getValue()));
            // Entries that decode to null or are already expired are deleted from the file, and
            // one apply writes all the removals together.
            if (cookie == null || isExpired(cookie)) {
                editor.remove(entry.getKey());
            } else {
                cookies.put(entry.getKey(), cookie);
            }
        }
        editor.apply();
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : list) {
            String key = cookieKey(cookie);
            // Example: a Set-Cookie with a past expiry yields an expired cookie whose key matches
            // the stored one, so both its memory and file copies go.
            if (isExpired(cookie)) {
                // 服务器用过期时间删除 cookie
                cookies.remove(key);
                editor.remove(key);
            } else {
                cookies.put(key, cookie);
                editor.putString(key, encodeCookie(cookie));
            }
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        SharedPreferences.Editor editor = preferences.edit();
        Iterator<Map.Entry<String, Cookie>> it = cookies.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Cookie> entry = it.next();
            Cookie cookie = entry.getValue();
            // Expiry is checked on every request, so a cookie that lapsed after loading is never
            // sent and its stored copy is dropped.
            if (isExpired(cookie)) {
                it.remove();
                editor.remove(entry.getKey());
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        editor.apply();
        return result;
    }

    private static boolean isExpired(Cookie cookie) {
        // Session cookies carry OkHttp's far-future expiresAt, so they count as live and are
        // persisted too.
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    private static String cookieKey(Cookie cookie) {
        // Example: domain example.com, path /, name sid gives example.com|/|sid, the same key in
        // memory and in the file.
        return cookie.domain() + "|" + cookie.path() + "|" + cookie.name();
    }

    private static String encodeCookie(Cookie cookie) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(os);
            out.writeObject(new SerializableCookie(cookie));
            out.close();
        } catch (IOException e) {
            return null;
        }
        return Base64.encodeToString(os.toByteArray(), Base64.NO_WRAP);
    }

    private static Cookie decodeCookie(String encoded) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP)));
            // A read or class failure returns null, which the constructor treats as a bad entry
            // and deletes.
            return ((SerializableCookie) in.readObject()).getCookie();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}

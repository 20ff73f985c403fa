/*
 * Persists the signed-in user's profile, login flag, token and app version in one private
 * SharedPreferences file and rebuilds a UserModel from it. init must be called with a Context
 * before any instance method, because every read and write goes through the static preferences
 * field that init sets. Writes use apply, so they are stored asynchronously while reads see the
 * new values at once. getUser returns data only while the login flag is true. saveUser, setToken
 * and setLogin are separate calls, so a login must make all three for getUser to return a complete
 * user.
 */
package melon.android.application;

import android.content.Context;
import android.content.SharedPreferences;

import melon.android.model.UserModel;

public class UserPreferences {

    private static SharedPreferences preferences;
    private static volatile UserPreferences instance;
    /**
     * Overwritten with a fresh UserModel on each getUser call made while logged in.
     */
    private static UserModel user;

    public static UserPreferences getInstance() {
        if (instance == null) {
            synchronized (UserPreferences.class) {
                if (instance == null) {
                    instance = new UserPreferences();
                }
            }
        }
        return instance;
    }

    public static void init(Context context) {
        preferences = context.getSharedPreferences("preference.app",
                Context.MODE_PRIVATE);
    }

    public void setAppVersion(int version) {
        preferences.edit().putInt("myVersion", version).apply();
    }

    public int getAppVersion() {
        // Returns 0 when no version has been stored.
        return preferences.getInt("myVersion", 0);
    }

    public void setLogin(boolean isLogin) {
        preferences.edit().putBoolean("isLogin", isLogin).apply();
    }

    public boolean isLogin() {
        return preferences.getBoolean("isLogin", false);
    }

    public void setToken(String token) {
        preferences.edit().putString("user_token", token).apply();
    }

    public void saveUser(UserModel user) {
        // Writes six string keys, each in its own edit. It touches neither the token nor the
        // isLogin flag.
        preferences.edit().putString("userId", user.getUser_id()).apply();
        preferences.edit().putString("userAvatar", user.getHead_pic()).apply();
        preferences.edit().putString("user_name", user.getUser_name()).apply();
        preferences.edit().putString("userPhoneNumber", user.getPhone()).apply();
        preferences.edit().putString("userOpenId", user.getOpenIdApp()).apply();
        preferences.edit().putString("unionId", user.getUnionId()).apply();
    }

    public UserModel getUser() {
        if (isLogin()) {
            user = new UserModel();
            // The token comes from the key written by setToken, not by saveUser. Any absent key
            // comes back as an empty string, not null.
            user.setAccess_token(preferences.getString("user_token", ""));
            user.setUser_id(preferences.getString("userId", ""));
            user.setHead_pic(preferences.getString("userAvatar", ""));
            user.setUser_name(preferences.getString("user_name", ""));
            user.setPhone(preferences.getString("userPhoneNumber", ""));
            user.setOpenIdApp(preferences.getString("userOpenId", ""));
            user.setUnionId(preferences.getString("unionId", ""));
            return user;
        } else {
            // Returns null whenever isLogin is false, even if profile keys are still stored.
            return null;
        }
    }

    public void putString(String key, String value) {
        // Arbitrary keys share the file with the user fields, so a key such as userId passed here
        // overwrites profile data.
        preferences.edit().putString(key, value).apply();
    }

    public void clearUser() {
        // Blanks each key to an empty string instead of removing it, then sets isLogin to false,
        // so getUser returns null afterwards.
        preferences.edit().putString("user_token", "").apply();
        preferences.edit().putString("userId", "").apply();
        preferences.edit().putString("userAvatar", "").apply();
        preferences.edit().putString("user_name", "").apply();
        preferences.edit().putString("userPhoneNumber", "").apply();
        preferences.edit().putString("userOpenId", "").apply();
        preferences.edit().putString("unionId", "").apply();
        preferences.edit().putBoolean("isLogin", false).apply();

    }
}

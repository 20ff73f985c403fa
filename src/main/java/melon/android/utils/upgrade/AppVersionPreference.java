/*
 * Wraps one private SharedPreferences file holding upgrade-check state: last check time, whether a
 * new version exists, its package URL and whether the user was already told. Every setter writes
 * its own key with its own apply(), so writes are asynchronous and not grouped; only the check
 * time and the notify flag are read back here.
 */
package melon.android.utils.upgrade;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 版本升级状态, 存在 SharedPreferences 里
 */
public class AppVersionPreference {
    private static final String PREFS_NAME = "preference.version";
    private static final String KEY_LAST_CHECK_TIME = "lastCheckTime";
    private static final String KEY_HAS_NEW_VERSION = "hasNewVersion";
    private static final String KEY_APP_URL = "appUrl";
    private static final String KEY_HAS_NOTIFY = "hasNotify";

    private final SharedPreferences preferences;

    public AppVersionPreference(Context context) {
        // The given context is used as is, so an instance keeps that context reachable while it
        // lives.
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // 上次检查版本的时间(毫秒), 没检查过为 0
    public long getLastCheckTime() {
        return preferences.getLong(KEY_LAST_CHECK_TIME, 0L);
    }

    public void setLastCheckTime(long time) {
        preferences.edit().putLong(KEY_LAST_CHECK_TIME, time).apply();
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        preferences.edit().putBoolean(KEY_HAS_NEW_VERSION, hasNewVersion).apply();
    }

    // 新版本安装包的地址
    public void setAppUrl(String url) {
        preferences.edit().putString(KEY_APP_URL, url).apply();
    }

    // 是否已经提示过用户升级
    public void setHasNotify(boolean hasNotify) {
        preferences.edit().putBoolean(KEY_HAS_NOTIFY, hasNotify).apply();
    }

    public boolean hasNotify() {
        // Defaults to false, so a fresh install counts as not yet notified.
        return preferences.getBoolean(KEY_HAS_NOTIFY, false);
    }
}

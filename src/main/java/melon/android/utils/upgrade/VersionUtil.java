/*
 * Reads version data: the version name and code from PackageManager, whether the app is
 * debuggable, and a revision from the versions.properties asset that UpgradeUtil compares with the
 * server's. Each lookup falls back to a default on the errors it catches: "debug" for the name and
 * 0 for the code and the revision.
 */
package melon.android.utils.upgrade;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;


import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import melon.android.application.MelonApplication;

/**
 * reads version info of the app, including the revision from the versions.properties asset.
 */

public class VersionUtil {
    /**
     * null until isDebugable first runs; after that the application's FLAG_DEBUGGABLE bit is
     * cached for the rest of the process.
     */
    private static Boolean debugable;
    public static final String DEBUG = "debug";

    public static String getVersionName(Context context) {
        // Returned unchanged when the package lookup throws.
        String versionName = DEBUG;
        PackageManager pm;
        PackageInfo packageInfo;
        try {
            pm = context.getPackageManager();
            String packageName = context.getPackageName();
            packageInfo = pm.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    public static boolean isDebugable() {
        if (debugable == null) {
            debugable = (MelonApplication.getAppContext()
                    .getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        return debugable;
    }

    /**
     * Returns the version code.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * get the revision.
     * @return revision, 0 if it can't be read.
     */
    public static int getDevRevision() {
        Properties properties = new Properties();
        int revision = 0;
        // try-with-resources closes the asset stream. A missing REVISION key parses as "0", and an
        // IOException also leaves 0, which checkVersion treats as no revision.
        try (InputStream is = MelonApplication.getAppContext().getAssets().open("versions.properties")) {
            properties.load(is);
            revision = Integer.parseInt(properties.getProperty("REVISION", "0"));
        } catch (IOException e) {
        }

        return revision;
    }
}

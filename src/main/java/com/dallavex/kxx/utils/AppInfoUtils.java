/*
 * Reads facts about the app's own package (its manifest meta-data, label and version name) through
 * the PackageManager of the App singleton.
 */
package com.dallavex.kxx.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dallavex.kxx.App;

public class AppInfoUtils {

    /** A meta-data value from the manifest, or "" when it is missing. */
    public static String metadata(String key) {
        try {
            App app = App.getInstance();
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none. getString also returns "" when the
            // key holds a non-string value such as a number.
            return info.metaData == null ? "" : info.metaData.getString(key, "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppName() {
        App app = App.getInstance();
        return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
    }

    public static String getVersionName() {
        App app = App.getInstance();
        try {
            // Flags 0 asks for the basic PackageInfo, which already includes versionName.
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

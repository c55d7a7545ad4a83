/*
 * Reads the app's own package details and network state through the application object that
 * KgBxkApp.getInstance() returns. Both version getters go through getPackageInfo, which turns the
 * checked NameNotFoundException into an IllegalStateException, so callers have no exception to
 * handle.
 */
package com.kg.bxk_android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.kg.bxk_android.app.KgBxkApp;

public class AppUtils {

    private static PackageInfo getPackageInfo() {
        try {
            // Flags 0 asks only for the basic package fields, and versionCode and versionName are
            // among them.
            return KgBxkApp.getInstance().getPackageManager()
                    .getPackageInfo(KgBxkApp.getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    /**
     * The User-Agent of the app's calls: app, version and system, such as "bxk_android/1.0 (Android 15)".
     */
    public static String getVersionInfo() {
        return "bxk_android/" + getPackageInfo().versionName + " (Android " + Build.VERSION.RELEASE + ")";
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) KgBxkApp.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the manager gives null, so offline this reports false instead of
        // failing.
        return info != null && info.isConnected();
    }
}

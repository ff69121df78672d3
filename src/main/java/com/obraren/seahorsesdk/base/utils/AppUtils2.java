/*
 * Reads facts about the app for the SDK: its name, version name and code from the package manager,
 * the current process name from the activity manager, and a first-run flag kept in the SDK's
 * preferences. The version getters share getPackageInfo and fall back to null or 0 when the
 * package can't be read. isFirstLoad needs SeaHorseSdk's application to be set first.
 */
package com.obraren.seahorsesdk.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.obraren.seahorsesdk.core.SeaHorseSdk;

/**
 * App information from the package manager.
 */
public class AppUtils2 {

    private static final String PREFS_FILE = "SeaHorseSdkApp";

    private static final String KEY_FIRST_LOAD = "first_load";

    /**
     * Decided once per process, so every caller in one run gets the same answer.
     */
    private static Boolean firstLoad;

    /**
     * True only in the first run of the app after it is installed. The mark is kept in the SDK's
     * own preferences, so SeaHorseSdk must already hold the application.
     */
    public static synchronized boolean isFirstLoad() {
        // On the first call the mark is read, as true if it was never written, and then cleared.
        // The answer is cached, so every call in this process returns it, and the next process
        // reads false.
        if (firstLoad == null) {
            SharePrefs prefs = new SharePrefs(SeaHorseSdk.getApplication(), PREFS_FILE);
            firstLoad = prefs.getBoolean(KEY_FIRST_LOAD, true);
            prefs.putBoolean(KEY_FIRST_LOAD, false);
        }
        return firstLoad;
    }

    public static String getAppName(Context context) {
        PackageManager manager = context.getPackageManager();
        return context.getApplicationInfo().loadLabel(manager).toString();
    }

    /**
     * Null when the package can't be read.
     */
    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    /**
     * 0 when the package can't be read.
     */
    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The name of the running process whose pid is this one, from the activity manager. Null when
     * none matches.
     */
    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null manager or a null process list both give null.
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return null;
        }
        int pid = android.os.Process.myPid();
        // Matching by pid gives this process's own name: the package name, or a name with a
        // ":suffix" for a secondary process.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Returning null lets getAppVersionName and getAppVersionCode fall back instead of
            // throwing.
            return null;
        }
    }
}

// Stand-in for blankj utilcode's AppUtils.
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.pm.PackageManager;

/**
 * App information of the current application, from its PackageManager.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static String getAppName() {
        Application app = ActivityUtils.application();
        return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
    }

    /**
     * The version code, or -1 when the package is not found.
     */
    public static int getAppVersionCode() {
        Application app = ActivityUtils.application();
        try {
            return (int) app.getPackageManager().getPackageInfo(app.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}

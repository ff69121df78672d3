// Stand-in for SafeDK's logger (com.safedk.android.utils.Logger): writes to android.util.Log.
package com.safedk.android.utils;

import android.util.Log;

/**
 * Debug logging under the tag "SafeDK".
 */
public class Logger {

    private Logger() {
    }

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}

/*
 * Sends work to the main thread through one shared Handler on the main looper. runOnUiThread runs
 * the work inline when the caller is already on that thread, so callers can't rely on it happening
 * later.
 */
package com.obraren.seahorsesdk.base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class ThreadUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Runs at once when already on the main thread, otherwise posts it there.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayed) {
        // Always posts, even from the main thread; the delay is in milliseconds and counts from
        // this call.
        MAIN_HANDLER.postDelayed(runnable, delayed);
    }
}

/*
 * Wraps android.util.Log with one static debug switch. log, info and logInfo write at info level,
 * and debug and logDebug at debug level, only while the switch is on; error always writes. The
 * switch is off until init is called, so only errors appear before then.
 */
package com.obraren.seahorsesdk.base.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * SDK log. Errors are always written; every other level only after init(true), the debug switch
 * that SeaHorseSdkImpl.startSdk takes from SeaHorseParams.isDebug. A null or empty tag becomes
 * the default tag.
 */
public class Logger2 {

    private static final String DEFAULT_TAG = "SeaHorseSdk";

    private static boolean debug;

    public static void init(boolean isDebug) {
        debug = isDebug;
    }

    public static void log(String tag, String msg) {
        if (debug) {
            // String.valueOf writes a null message as "null".
            Log.i(tagOf(tag), String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        log(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tagOf(tag), String.valueOf(msg));
        }
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tagOf(tag), String.valueOf(msg));
    }

    private static String tagOf(String tag) {
        return TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag;
    }
}

// Stand-in for the AppsFlyer SDK's AppsFlyerLib. No ad click can be behind an install here, so
// every install is organic.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Attribution entry point. start delivers an organic conversion result to the listener given at
 * init, posted to the main Looper.
 */
public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";
    private static final String PREFS_FILE = "AppsFlyerLib";
    private static final String KEY_FIRST_LAUNCH_TIME = "first_launch_time";

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private boolean debugLog;
    private String devKey;
    private AppsFlyerConversionListener listener;
    private String customerUserId;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public synchronized AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        // Here the dev key is only checked for null in start and never sent anywhere, while the
        // SDK uses it to report to the AppsFlyer servers.
        this.devKey = devKey;
        this.listener = listener;
        return this;
    }

    public synchronized void setCustomerUserId(String customerUserId) {
        this.customerUserId = customerUserId;
    }

    /**
     * Posts the conversion result to the main Looper. The first launch's time is kept in
     * SharedPreferences of the context; is_first_launch is true only when it is made.
     */
    public synchronized void start(Context context) {
        if (devKey == null) {
            Log.w(TAG, "start called before init; ignored");
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        boolean firstLaunch = !prefs.contains(KEY_FIRST_LAUNCH_TIME);
        if (firstLaunch) {
            prefs.edit().putLong(KEY_FIRST_LAUNCH_TIME, System.currentTimeMillis()).apply();
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        final Map<String, Object> data = new LinkedHashMap<>();
        // Every result is Organic here, with no media_source or campaign keys, while the SDK
        // reports Non-organic with those keys when an ad click led to the install.
        data.put("af_status", "Organic");
        data.put("af_message", "organic install");
        data.put("is_first_launch", firstLaunch);
        data.put("install_time", format.format(new Date(prefs.getLong(KEY_FIRST_LAUNCH_TIME, 0))));
        data.put("customer_user_id", customerUserId);
        if (debugLog) {
            Log.d(TAG, "conversion data: " + data);
        }
        final AppsFlyerConversionListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onConversionDataSuccess(data));
        }
    }
}

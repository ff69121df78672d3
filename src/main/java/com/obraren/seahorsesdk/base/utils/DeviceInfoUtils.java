/*
 * Gathers device, locale, screen and network facts for the SDK. Most methods read the Context
 * passed in, but getNetworkType uses SeaHorseSdk's application, so it needs the SDK started.
 * Locale answers come from the first locale of the resources' configuration, and network answers
 * come from the connectivity manager's active network. The Google connectivity check runs
 * asynchronously through GoogleConnectChecker.
 */
package com.obraren.seahorsesdk.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Surface;

import com.obraren.overseas.BooleanCallback;
import com.obraren.overseas.GoogleConnectChecker;
import com.obraren.seahorsesdk.core.SeaHorseSdk;

import java.util.Locale;

/**
 * Device, locale and network information.
 */
public class DeviceInfoUtils {

    /**
     * The external storage path, or "" when it is not mounted.
     */
    public static String getDeviceSdPath() {
        // The state is compared exactly, so storage mounted read-only also gives "".
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static int getAndroidSDK() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The current locale, e.g. "en_US".
     */
    public static String getLocal(Context context) {
        // A locale with no country gives the language alone, e.g. "fr".
        return currentLocale(context).toString();
    }

    /**
     * The language of the current locale, e.g. "en".
     */
    public static String getDeviceLanguage(Context context) {
        return currentLocale(context).getLanguage();
    }

    /**
     * The SIM's country in upper case, e.g. "US", or the locale's country without a SIM.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service and an empty SIM country both fall back to the locale's
        // country, so a device without a SIM still gets an answer.
        String country = manager == null ? null : manager.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = currentLocale(context).getCountry();
        }
        // Locale.ROOT keeps the upper-casing the same whatever the device language, so "us"
        // becomes "US"; the result is "" when the locale has no country.
        return country.toUpperCase(Locale.ROOT);
    }

    public static boolean networkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // No active network and a network that isn't connected both give false.
        return info != null && info.isConnected();
    }

    public static boolean wifiAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only a connected active network of Wi-Fi type gives true; a phone on mobile data gives
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * "WIFI", "NULL" without a connected network, otherwise the mobile kind ("2G", "3G", "4G",
     * "5G", or "MOBILE" when the kind is unknown). Reads the SDK's application.
     */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork(SeaHorseSdk.getApplication());
        if (info == null || !info.isConnected()) {
            return "NULL";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Every connected non-Wi-Fi network reaches this switch, so its subtype decides:
        // NETWORK_TYPE_HSPAP gives "3G", NETWORK_TYPE_LTE gives "4G", and any subtype not listed,
        // unknown included, gives "MOBILE".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }

    public static int getDeviceWidth(Context context) {
        // These are pixels of the current display metrics, so width and height swap with
        // orientation; getNaturalWidth turns them back.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * True on a large or extra large screen.
     */
    public static boolean isPad(Context context) {
        // screenLayout packs several fields and the mask keeps only the size; LARGE and XLARGE
        // pass the >= test, while SMALL, NORMAL and UNDEFINED fail it.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The width in the device's natural orientation: a quarter turn swaps width and height.
     */
    public static int getNaturalWidth(int rotation, int width, int height) {
        // Example: at ROTATION_90 a screen that reports width 2400 and height 1080 gives 1080, the
        // width held upright.
        return isQuarterTurn(rotation) ? height : width;
    }

    public static int getNaturalHeight(int rotation, int width, int height) {
        // ROTATION_0 and ROTATION_180 return the height unchanged; a quarter turn returns the
        // width instead.
        return isQuarterTurn(rotation) ? width : height;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Read from secure settings; on newer Android versions the value differs per app signing
        // key and per user.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * "" when the device has none or the app may not read it.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei can return null, and calling it without the needed permission throws
            // SecurityException; both cases give "".
            String imei = manager == null ? null : manager.getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * Asks GoogleConnectChecker; the callback comes on a worker thread.
     */
    public static void connectGoogleInternet(BooleanCallback callback) {
        // Returns at once, so any UI work in the callback has to go through
        // ThreadUtils.runOnUiThread.
        new GoogleConnectChecker().checkAsync(callback);
    }

    private static boolean isQuarterTurn(int rotation) {
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
    }

    private static Locale currentLocale(Context context) {
        // getLocales needs API 24 or later; index 0 is the user's preferred locale.
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}

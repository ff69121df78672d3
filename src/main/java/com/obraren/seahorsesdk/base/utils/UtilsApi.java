package com.obraren.seahorsesdk.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.obraren.overseas.BooleanCallback;

import org.json.JSONObject;

/**
 * Static facade that forwards every call to the utility classes in this package.
 */
public class UtilsApi {

    public static boolean isDigitString(String value) {
        return StringUtils.isDigitString(value);
    }

    /**
     * Starts the intent through an alarm set to the current time (exact where the app may set
     * one), not by a direct startActivity call.
     */
    public static void pendingStartActivity(final Context context, final Intent aimIntent) {
        com.obraren.seahorsesdk.base.utils.ActivityUtils2.scheduleExact(context, aimIntent);
    }

    public static String getDeviceSdPath() {
        return com.obraren.seahorsesdk.base.utils.DeviceInfoUtils.getDeviceSdPath();
    }

    /**
     * Uses the system display density, not an app context, and 1 when no resources are available.
     * Rounds to nearest, so 45 px at density 2.0 gives 22.5 + 0.5, which is 23.
     */
    public static int px2dip(final float pxValue) {
        final Resources resources = Resources.getSystem();
        final float scale = resources != null ? resources.getDisplayMetrics().density : 1;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 36 dp at density 3.0 gives 108 + 0.5, which truncates to 108.
     */
    public static int dip2px(final float dipValue) {
        final Resources resources = Resources.getSystem();
        final float scale = resources != null ? resources.getDisplayMetrics().density : 1;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Makes the status bar transparent with content drawn behind it. The two-argument overload
     * sets icon colour instead.
     */
    public static void setTranslate(final Activity activity) {
        com.obraren.seahorsesdk.base.utils.ActivityUtils2.setTransparentStatusBar(activity);
    }

    /**
     * Resolves through the SDK's application, so the SDK must already hold an application.
     */
    public static String getRString(int resourceId) {
        return com.obraren.seahorsesdk.base.utils.ActivityUtils2.getString(resourceId);
    }

    public static String getUnZipString(byte[] bytes) {
        return com.obraren.seahorsesdk.base.utils.StringUtils.getUnZipString(bytes);
    }

    public static String getDeviceModel() {
        return com.obraren.seahorsesdk.base.utils.DeviceInfoUtils.getDeviceModel();
    }

    public static String getDeviceBrand() {
        return com.obraren.seahorsesdk.base.utils.DeviceInfoUtils.getDeviceBrand();
    }

    public static String getDeviceManufacturer() {
        return com.obraren.seahorsesdk.base.utils.DeviceInfoUtils.getDeviceManufacturer();
    }

    public static int getAndroidSDK() {
        return com.obraren.seahorsesdk.base.utils.DeviceInfoUtils.getAndroidSDK();
    }

    public static String getLocal(Context context) {
        return com.obraren.seahorsesdk.base.utils.DeviceInfoUtils.getLocal(context);
    }

    public static String getDeviceLanguage(Context context) {
        return com.obraren.seahorsesdk.base.utils.DeviceInfoUtils.getDeviceLanguage(context);
    }

    public static boolean networkAvailable(Context context) {
        return com.obraren.seahorsesdk.base.utils.DeviceInfoUtils.networkAvailable(context);
    }

    public static boolean wifiAvailable(Context context) {
        return com.obraren.seahorsesdk.base.utils.DeviceInfoUtils.wifiAvailable(context);
    }

    public static String getNetworkType() {
        return com.obraren.seahorsesdk.base.utils.DeviceInfoUtils.getNetworkType();
    }

    public static int getDeviceWidth(Context context) {
        return com.obraren.seahorsesdk.base.utils.DeviceInfoUtils.getDeviceWidth(context);
    }

    public static int getDeviceHeight(Context context) {
        return com.obraren.seahorsesdk.base.utils.DeviceInfoUtils.getDeviceHeight(context);
    }

    public static boolean isPad(Context context) {
        return com.obraren.seahorsesdk.base.utils.DeviceInfoUtils.isPad(context);
    }

    public static void uiThread(Runnable runnable) {
        com.obraren.seahorsesdk.base.utils.ThreadUtils.runOnUiThread(runnable);
    }

    public static void uiThreadDelayed(Runnable runnable, long delayed) {
        com.obraren.seahorsesdk.base.utils.ThreadUtils.runOnUiThreadDelayed(runnable, delayed);
    }

    public static void uiToast(Context context, CharSequence info) {
        com.obraren.seahorsesdk.base.utils.ActivityUtils2.showToast(context, info);
    }

    public static void setTranslate(Activity activity, boolean isWhiteIcon) {
        com.obraren.seahorsesdk.base.utils.ActivityUtils2.setStatusBarIconColor(activity,
                isWhiteIcon);
    }

    /**
     * A null resources object gives the 36 dp default, converted to pixels.
     */
    public static int getStatusBarHeight(Resources resources) {
        return com.obraren.seahorsesdk.base.utils.ActivityUtils2.readStatusBarHeight(resources);
    }

    public static void setFadeStatusBarHeight(Context context, View stateView) {
        com.obraren.seahorsesdk.base.utils.ActivityUtils2.setViewHeightToStatusBar(context,
                stateView);
    }

    /**
     * No effect below API 28. On newer versions it marks the platform's hidden API warning as
     * already shown.
     */
    public static void closeAndroidPDialog() {
        com.obraren.seahorsesdk.base.utils.ActivityUtils2.disableHiddenApiWarning();
    }

    public static void mergeJSONObject(final JSONObject source, JSONObject dest) {
        StringUtils.mergeJSONObject(source, dest);
    }

    public static SharePrefs getSharePrefence(Context context, String filename) {
        return new com.obraren.seahorsesdk.base.utils.SharePrefs(context, filename);
    }

    public static boolean isFirstLoad() {
        return com.obraren.seahorsesdk.base.utils.AppUtils2.isFirstLoad();
    }

    public static void openNativeBrowser(Context context, String url) {
        com.obraren.seahorsesdk.base.utils.ActivityUtils2.openInBrowser(context, url);
    }

    public static String getAppName(Context context) {
        return com.obraren.seahorsesdk.base.utils.AppUtils2.getAppName(context);
    }

    public static String getAppVersionName(Context context) {
        return com.obraren.seahorsesdk.base.utils.AppUtils2.getAppVersionName(context);
    }

    public static int getAppVersionCode(Context context) {
        return com.obraren.seahorsesdk.base.utils.AppUtils2.getAppVersionCode(context);
    }

    /**
     * Goes through AppUtils2, while getCurProcessName goes through ActivityUtils2, whose lookup
     * can fall back to reflection.
     */
    public static String getProcessName(Context context) {
        return com.obraren.seahorsesdk.base.utils.AppUtils2.getProcessName(context);
    }

    public static String getCurProcessName(Context context) {
        return com.obraren.seahorsesdk.base.utils.ActivityUtils2.getProcessName(context);
    }

    public static int getNaturalWidth(int rotation, int width, int height) {
        return com.obraren.seahorsesdk.base.utils.DeviceInfoUtils.getNaturalWidth(rotation, width, height);
    }

    public static int getNaturalHeight(int rotation, int width, int height) {
        return com.obraren.seahorsesdk.base.utils.DeviceInfoUtils.getNaturalHeight(rotation, width, height);
    }

    public static String formatTime(long time, String pattern) {
        return com.obraren.seahorsesdk.base.utils.ActivityUtils2.formatTime(time, pattern);
    }

    public static String getAndroidId(Context context) {
        return com.obraren.seahorsesdk.base.utils.DeviceInfoUtils.getAndroidId(context);
    }

    public static String getIMEI(Context context) {
        return com.obraren.seahorsesdk.base.utils.DeviceInfoUtils.getIMEI(context);
    }

    public static void connectGoogleInternet(BooleanCallback callback) {
        com.obraren.seahorsesdk.base.utils.DeviceInfoUtils.connectGoogleInternet(callback);
    }
}

/*
 * A static facade in which each method forwards to a helper such as StringUtils, DeviceInfoUtils,
 * AppUtils2, ActivityUtils2, ThreadUtils or SharePrefs, so the rest of the SDK calls one entry
 * point. Only the density conversions compute anything here. Every other method hands its
 * arguments to one helper call or constructor and returns that result unchanged.
 */
package com.obraren.seahorsesdk.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.obraren.overseas.BooleanCallback;

import org.json.JSONObject;

public class UtilsApi {

    public static boolean isDigitString(String value) {
        return StringUtils.isDigitString(value);
    }

    /**
     * Starts the intent through an alarm set to the current time (exact where the app may set
     * one), not by a direct startActivity call.
     */
    public static void pendingStartActivity(final Context context, final Intent aimIntent) {
        ActivityUtils2.scheduleExact(context, aimIntent);
    }

    public static String getDeviceSdPath() {
        return DeviceInfoUtils.getDeviceSdPath();
    }

    /**
     * Uses the system display density, not the app's, and rounds to nearest for non-negative
     * values. For example, 90px at density 3.0 gives 30 + 0.5, which truncates to 30, and
     * dip2px(36) at density 2.75 gives 99.5, which truncates to 99.
     */
    public static int px2dip(final float pxValue) {
        final Resources resources = Resources.getSystem();
        final float scale = resources != null ? resources.getDisplayMetrics().density : 1;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dip2px(final float dipValue) {
        final Resources resources = Resources.getSystem();
        final float scale = resources != null ? resources.getDisplayMetrics().density : 1;
        return (int) (dipValue * scale + 0.5f);
    }

    public static void setTranslate(final Activity activity) {
        // Makes the bar transparent without choosing an icon colour. The two-argument overload
        // also picks white or dark icons.
        ActivityUtils2.setTransparentStatusBar(activity);
    }

    /**
     * Reads the string through SeaHorseSdk.getApplication(). NetRequest and RequestFactory use it
     * for log and error text.
     */
    public static String getRString(int resourceId) {
        return ActivityUtils2.getString(resourceId);
    }

    public static String getUnZipString(byte[] bytes) {
        return StringUtils.getUnZipString(bytes);
    }

    public static String getDeviceModel() {
        return DeviceInfoUtils.getDeviceModel();
    }

    public static String getDeviceBrand() {
        return DeviceInfoUtils.getDeviceBrand();
    }

    public static String getDeviceManufacturer() {
        return DeviceInfoUtils.getDeviceManufacturer();
    }

    public static int getAndroidSDK() {
        return DeviceInfoUtils.getAndroidSDK();
    }

    public static String getLocal(Context context) {
        return DeviceInfoUtils.getLocal(context);
    }

    public static String getDeviceLanguage(Context context) {
        return DeviceInfoUtils.getDeviceLanguage(context);
    }

    public static boolean networkAvailable(Context context) {
        return DeviceInfoUtils.networkAvailable(context);
    }

    public static boolean wifiAvailable(Context context) {
        return DeviceInfoUtils.wifiAvailable(context);
    }

    public static String getNetworkType() {
        return DeviceInfoUtils.getNetworkType();
    }

    public static int getDeviceWidth(Context context) {
        return DeviceInfoUtils.getDeviceWidth(context);
    }

    public static int getDeviceHeight(Context context) {
        return DeviceInfoUtils.getDeviceHeight(context);
    }

    public static boolean isPad(Context context) {
        return DeviceInfoUtils.isPad(context);
    }

    public static void uiThread(Runnable runnable) {
        ThreadUtils.runOnUiThread(runnable);
    }

    public static void uiThreadDelayed(Runnable runnable, long delayed) {
        ThreadUtils.runOnUiThreadDelayed(runnable, delayed);
    }

    public static void uiToast(Context context, CharSequence info) {
        // The toast itself is made through uiThread, not on the calling thread.
        ActivityUtils2.showToast(context, info);
    }

    public static void setTranslate(Activity activity, boolean isWhiteIcon) {
        ActivityUtils2.setStatusBarIconColor(activity,
                isWhiteIcon);
    }

    public static int getStatusBarHeight(Resources resources) {
        // Always goes through readStatusBarHeight with its fallbacks.
        // ActivityUtils2.getStatusBarHeight differs because it returns 0 below KitKat.
        return ActivityUtils2.readStatusBarHeight(resources);
    }

    public static void setFadeStatusBarHeight(Context context, View stateView) {
        // The height is set only from KitKat on, and only when the view already has layout params.
        ActivityUtils2.setViewHeightToStatusBar(context,
                stateView);
    }

    public static void closeAndroidPDialog() {
        // Forwards to the reflective hidden API warning flag change. Below Android P it does
        // nothing.
        ActivityUtils2.disableHiddenApiWarning();
    }

    public static void mergeJSONObject(final JSONObject source, JSONObject dest) {
        StringUtils.mergeJSONObject(source, dest);
    }

    public static SharePrefs getSharePrefence(Context context, String filename) {
        // Creates a new SharePrefs on every call. Nothing is cached here.
        return new SharePrefs(context, filename);
    }

    public static boolean isFirstLoad() {
        return AppUtils2.isFirstLoad();
    }

    public static void openNativeBrowser(Context context, String url) {
        ActivityUtils2.openInBrowser(context, url);
    }

    public static String getAppName(Context context) {
        return AppUtils2.getAppName(context);
    }

    public static String getAppVersionName(Context context) {
        return AppUtils2.getAppVersionName(context);
    }

    public static int getAppVersionCode(Context context) {
        return AppUtils2.getAppVersionCode(context);
    }

    public static String getProcessName(Context context) {
        // getProcessName goes to AppUtils2. getCurProcessName below goes to ActivityUtils2, which
        // tries Application.getProcessName, the running-process list and reflection in turn.
        return AppUtils2.getProcessName(context);
    }

    public static String getCurProcessName(Context context) {
        return ActivityUtils2.getProcessName(context);
    }

    public static int getNaturalWidth(int rotation, int width, int height) {
        return DeviceInfoUtils.getNaturalWidth(rotation, width, height);
    }

    public static int getNaturalHeight(int rotation, int width, int height) {
        return DeviceInfoUtils.getNaturalHeight(rotation, width, height);
    }

    public static String formatTime(long time, String pattern) {
        return ActivityUtils2.formatTime(time, pattern);
    }

    public static String getAndroidId(Context context) {
        return DeviceInfoUtils.getAndroidId(context);
    }

    public static String getIMEI(Context context) {
        return DeviceInfoUtils.getIMEI(context);
    }

    public static void connectGoogleInternet(BooleanCallback callback) {
        DeviceInfoUtils.connectGoogleInternet(callback);
    }
}

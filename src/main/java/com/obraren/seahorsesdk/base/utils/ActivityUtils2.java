/*
 * Android UI and process helpers, mostly reached through UtilsApi: status bar colour and height,
 * toasts, date formatting, process-name lookup and starting activities directly or through an
 * alarm. The status bar methods follow one version ladder: API 23 and later can set the colour and
 * light icons, 21 and 22 set the colour only, 19 and 20 fall back to a translucent bar, and older
 * versions are left alone or go fullscreen. Height reads go through readStatusBarHeight, which
 * tries framework reflection, then a resource lookup, then a 36dp default. Date formatters are
 * cached per pattern and per thread in a static map.
 */
package com.obraren.seahorsesdk.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.safedk.android.utils.Logger;
import com.obraren.overseas.StatusBarTint;
import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.core.SeaHorseSdk;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 界面配置
 */

public class ActivityUtils2 {

    /**
     * 获取状态高度,默认36dp
     */
    private static final int DEFAULT_HEIGHT_DP = 36;

    /**
     * Used by formatTime when the pattern is null or empty, for example 1970-01-01 00:00:00.000
     * for timestamp 0 in a UTC zone.
     */
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    public static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * Maps each pattern to a ThreadLocal so that each thread gets its own SimpleDateFormat, which
     * can't be shared across threads. The map is only touched inside the synchronized
     * getDateFormat.
     */
    private static Map<String, ThreadLocal<SimpleDateFormat>> formatters = new HashMap<String, ThreadLocal<SimpleDateFormat>>();

    /**
     * Request code 10104 with FLAG_UPDATE_CURRENT means a repeat call with a matching intent
     * updates the extras of the pending intent already registered. FLAG_IMMUTABLE (API 23+) names
     * its mutability, which Android 12 and later require.
     */
    public static void scheduleExact(Context applicationContext, Intent aimIntent) {
        PendingIntent pendingIntent = PendingIntent.getActivity(applicationContext, 10104, aimIntent, PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        AlarmManager alarmMgr = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        // The alarm is set for the current time, so the intent fires as soon as the alarm manager
        // delivers it.
        long beginStartTime = calendar.getTimeInMillis();
        // setExact on API 19+ because plain set may be deferred and batched from that level on.
        // From API 31 setExact throws without the exact alarm permission, so plain set is used then.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmMgr.canScheduleExactAlarms())) {
            alarmMgr.setExact(AlarmManager.RTC_WAKEUP, beginStartTime, pendingIntent);
        } else {
            alarmMgr.set(AlarmManager.RTC_WAKEUP, beginStartTime, pendingIntent);
        }
    }

    public static void showToast(final Context applicationContext, final CharSequence info) {
        // Toast creation is handed to uiThread because Toast.makeText needs a thread with a
        // Looper.
        UtilsApi.uiThread(() -> makeToast(applicationContext,info));
    }

    private static int defaultStatusBarHeight() {
        // 36dp at the system density, rounded, so density 3.0 gives 108px.
        return UtilsApi.dip2px(DEFAULT_HEIGHT_DP);
    }

    public static void setTransparentStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        // From Lollipop on, the translucent flag is cleared so that the transparent colour set
        // below applies, and the layout flags let content extend under the bar. KitKat only has
        // the translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static int getStatusBarHeight(Resources resources) {
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = readStatusBarHeight(resources);
        }
        return statusBarHeight;
    }

    private static void makeToast(final Context applicationContext, final CharSequence info) {
        Toast.makeText(applicationContext, info, Toast.LENGTH_LONG).show();
    }

    public static void disableHiddenApiWarning() {
        // Below Android P nothing is done. From P on, the PackageParser$Package constructor is
        // looked up and made accessible without being used, then the current ActivityThread's
        // mHiddenApiWarningShown field is set to true. Each block catches its own exception, so a
        // failure in the first does not stop the second.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class<?> packageClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = packageClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field hiddenApiWarningShown = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
            hiddenApiWarningShown.setAccessible(true);
            hiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int getStatusBarHeightByIdentifier(Resources resources) {
        int result = 0;
        // getIdentifier returns 0 when the dimension is missing, and the result then stays 0 so
        // that the caller falls back further.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static boolean isCurrentProcess(Context application) {
        // True only when the current process name equals the package name. A null name, which
        // getProcessName can return, gives false.
        return TextUtils.equals(getProcessName(application), application.getPackageName());
    }

    private static String currentProcessNameReflect() {
        String name = null;
        try {
            // Loads ActivityThread without running its static initializers and calls its static
            // currentProcessName. Any Throwable, including a missing method, gives null.
            Class<?> clazz = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method method = clazz.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            Object result = method.invoke(null);
            if (result instanceof String) {
                name = (String) result;
            }
        } catch (Throwable e) {
            // ignore
        }
        return name;
    }

    public static void setStatusBarIconColor(Activity activity, boolean bWhiteIcon) {
        if (activity == null) {
            return;
        }
        // With white icons the bar is transparent on every version. With dark icons it is
        // transparent with light icons on API 23 and later, and tinted 0x33000000 on 19 to 22,
        // where the icon colour can't be switched.
        setStatusBarColor(activity, !bWhiteIcon, Color.TRANSPARENT, !bWhiteIcon ? 0x33000000 : Color.TRANSPARENT);
    }

    public static int readStatusBarHeight(Resources resources) {
        // A null Resources skips both lookups and returns the 36dp default.
        if (resources == null) {
            return defaultStatusBarHeight();
        }

        int statusBarHeight = 0;
        try {
            // Reads the status_bar_height id from the internal R$dimen class. newInstance only
            // supplies a receiver for field.get, which a static field ignores.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = resources.getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A failed read or a non-positive size falls through to the name lookup and then to the
        // 36dp default.
        if (statusBarHeight <= 0) {
            statusBarHeight = getStatusBarHeightByIdentifier(resources);
        }

        if (statusBarHeight <= 0) {
            statusBarHeight = defaultStatusBarHeight();
        }
        return statusBarHeight;
    }

    /**
     * mColor applies on API 23 and later. lColor applies on 21 and 22 and as the KitKat tint.
     * bDark adds light icons only on 23 and later. The activity must be non-null.
     */
    public static void setStatusBarColor(Activity activity, boolean bDark, int mColor, int lColor) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.setStatusBarColor(mColor);
                if (bDark) {
                    setLightStatusBar(activity);
                }
            } else {
                window.setStatusBarColor(lColor);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // On KitKat the colour comes from a tint view. Any exception is swallowed, which
            // leaves the bar translucent.
            try {
                StatusBarTint tint = new StatusBarTint(activity);
                tint.setStatusBarTintEnabled(true);
                tint.setStatusBarTintColor(lColor);
            } catch (Exception e) {

            }
        }
    }

    public static void setLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // ORs the flag into the current visibility so that the layout flags set by
            // setStatusBarColor are kept.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setViewHeightToStatusBar(Context context, View stateView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = stateView.getLayoutParams();
            // The height is set only if the view already has layout params. Below KitKat nothing
            // changes.
            int result = readStatusBarHeight(context.getResources());
            if (layoutParams != null) {
                layoutParams.height = result;
                stateView.setLayoutParams(layoutParams);
            }
        }
    }

    public static void setFullScreen(Window window) {
        // Below KitKat the status bar is hidden. From KitKat on, it stays visible but is
        // translucent over the content.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void openInBrowser(Context context, String url) {
        // A null context or an empty URL only logs an error. Otherwise an ACTION_VIEW intent for
        // the parsed URI is started with the given context.
        if (context == null || TextUtils.isEmpty(url)) {
            Logger2.error(null, UtilsApi.getRString(R.string.SeaHorseSdk_Browser_value_Null));
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        safeStartActivity(context, intent);
    }

    public static String formatTime(long timeStamp, String format) {
        // A pattern that SimpleDateFormat rejects yields the empty string. With "yyyy-MM-dd",
        // 86400000 in a UTC zone gives 1970-01-02.
        if (TextUtils.isEmpty(format)) {
            format = DATE_TIME_PATTERN;
        }
        SimpleDateFormat simpleDateFormat = getDateFormat(format, Locale.getDefault());
        String result = "";
        if (simpleDateFormat == null) {
            return result;
        }
        try {
            result = simpleDateFormat.format(timeStamp);
        } catch (IllegalArgumentException e) {

        }
        return result;
    }

    private static synchronized SimpleDateFormat getDateFormat(final String pattern, final Locale locale) {
        // synchronized guards the shared HashMap. The formatter returned belongs only to the
        // calling thread.
        ThreadLocal<SimpleDateFormat> df = formatters.get(pattern);
        if (df == null) {
            // The locale captured here is reused by every thread that later formats with this
            // pattern. A null locale means the default locale at the time each thread's formatter
            // is made.
            df = new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    SimpleDateFormat simpleDateFormat = null;
                    try {
                        if (locale == null) {
                            simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
                        } else {
                            simpleDateFormat = new SimpleDateFormat(pattern, locale);
                        }
                    } catch (Exception e) {

                    }
                    return simpleDateFormat;
                }
            };
            // The ThreadLocal is stored only when the first formatter is non-null, so an invalid
            // pattern is never cached and is retried on each call.
            if (df.get() != null) {
                formatters.put(pattern, df);
            }
        }
        return df.get();
    }

    public static String getProcessName(Context context) {
        // The lookup order is Application.getProcessName on API 28 and later, then this pid in the
        // running-process list, then reflection when that list is null. A pid missing from the
        // list gives null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            String processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
        }
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return currentProcessNameReflect();
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : processes) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public static String getString(int resId){
        return SeaHorseSdk.getApplication().getString(resId);
    }

    public static void safeStartActivity(Context context, Intent intent) {
        // The log line is written before the null check, so it appears even when no activity
        // starts. A null intent returns without error.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        } else {
            context.startActivity(intent);
        }
    }
}

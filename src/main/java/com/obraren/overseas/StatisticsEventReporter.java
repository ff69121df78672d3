/*
 * Collects a fixed set of device, OS, app and SDK fields once, then adds them to every tracked
 * event along with stored super properties, the caller's properties, network type, a first-day
 * flag and country. initEventReportedSDK must run before anything else, because it creates
 * dataStore and commonProperties, which trackEvent, trackAppStart and isFirstDay read without null
 * checks. In the main process, init also sends channel fields as user attributes and merges
 * version fields into the stored super properties. Super properties are read and merged only while
 * holding the dataStore lock. User attributes go to ShenceUploader without any common fields.
 */
package com.obraren.overseas;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.blankj.utilcode.util.AppUtils;
import com.obraren.seahorsesdk.SdkBuildConfig;
import com.obraren.seahorsesdk.base.utils.ActivityUtils2;
import com.obraren.seahorsesdk.base.utils.DeviceInfoUtils;
import com.obraren.seahorsesdk.base.utils.UtilsApi;
import com.obraren.seahorsesdk.core.SeaHorseSdk;
import com.obraren.seahorsesdk.module.event.EventsReported;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件统计上报实现
 */
public class StatisticsEventReporter implements EventsReported {
    /** 日志 tag */
    private static final String TAG = "StatisticsDataApi";

    /**
     * Holds the super properties, the first-day date and the first-start flag, and is the lock for
     * every super-property read or merge. It stays null until initEventReportedSDK runs.
     */
    private SensorsDataStore dataStore;
    // 是否是从后台恢复
    private boolean resumeFromBackground = false;

    /**
     * Created on the first isFirstDay call that finds a stored date, then reused for later calls.
     */
    private SimpleDateFormat dateFormat;

    /**
     * An unmodifiable map that is built once. Each event copies it into a new JSONObject, so
     * per-event puts never change it.
     */
    private Map<String, Object> commonProperties;

    @Override
    public void initEventReportedSDK() {
        dataStore = new SensorsDataStore();
        // Built before the process check, so every process gets the common fields. Only the user
        // and super properties below depend on the main process.
        commonProperties = buildCommonProperties();


        boolean isMainProcess = ActivityUtils2.isCurrentProcess(SeaHorseSdk.getApplication().getApplicationContext());
        // Channel and version properties are only added in the main process.
        if (isMainProcess) {
            addChannelProperties();
            addVersionProperties();
        }
    }

    @Override
    public void eventsReported(String eventName, JSONObject properties) {
        // Called through the EventsReported interface; all filtering and enrichment happens in
        // trackEvent.
        trackEvent(eventName, properties);
    }

    @Override
    public String getDeviceId() {
        return "";
    }
// ////////////////////////////// PUBLIC BEGIN ///////////////////////////////////

    @Override
    public void setAccountId(final String account) {
    }

    @Override
    public void setPublicProperty(final JSONObject properties) {
    }

    @Override
    public void setDynamicPublicProperties(final JSONObject properties) {
    }

    @Override
    public void setUserAttributes(final JSONObject properties) {
        // Replaces existing values, unlike setUserOnceAttributes, which sends through the set-once
        // path.
        sendUserProperties(false, properties);
    }

    @Override
    public void setUserOnceAttributes(final JSONObject onceProperties) {
        sendUserProperties(true, onceProperties);
    }

    @Override
    public void timeEvent(final String eventName) {
    }

    @Override
    public void timeStopEvent(final String eventName, final JSONObject properties) {
    }

    @Override
    public void launchEventReporting() {
    }

    @Override
    public void stopEventReporting() {
    }

    @Override
    public void enableAutoTrack() {
    }

    @Override
    public void trackAppStart() {
        // ensureFirstDay runs before the first-start flag is read, so the first-day date exists
        // before isFirstDay can be asked about it.
        try {
            // 首次启动后清除首次启动标记
            dataStore.ensureFirstDay();
            if (dataStore.isFirstStart()) {
                dataStore.setFirstStart(false);
            }

            JSONObject properties = new JSONObject();
            // False only for the first $AppStart from this instance. The flag is set after
            // reporting, so each later start reports true.
            properties.put("$resume_from_background", resumeFromBackground);
            SeaHorseSdk.eventsReported("$AppStart", properties);
            resumeFromBackground = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // ////////////////////////////// PUBLIC END ///////////////////////////////////

    private Map<String, Object> buildCommonProperties() {
        // Most fields are stored twice, under a "$" key and an "xm_" key with the same value.
        Map<String, Object> propertiesMap = new HashMap<>();
        // 操作系统名: Android
        propertiesMap.put("$os", "Android");
        propertiesMap.put("xm_os", "Android");

        // 操作系统版本: Android OS version
        String osVersion = Build.VERSION.RELEASE;
        // A null release string becomes "UNKNOWN" for both keys.
        propertiesMap.put("$os_version", null == osVersion ? "UNKNOWN" : osVersion);
        propertiesMap.put("xm_os_version", null == osVersion ? "UNKNOWN" : osVersion);

        // 厂商: Manufacturer
        String manufacturer = DeviceInfoUtils.getDeviceManufacturer();
        propertiesMap.put("$manufacturer", manufacturer);
        propertiesMap.put("xm_manufacturer", manufacturer);

        // 品牌: Brand
        propertiesMap.put("$brand", Build.BRAND);

        // 机型: Device Model
        String model = Build.MODEL;
        // A null or empty model becomes "UNKNOWN"; otherwise it is trimmed, so " Pixel 7 " is
        // stored as "Pixel 7".
        if(TextUtils.isEmpty(model)) {
            propertiesMap.put("$model", "UNKNOWN");
            propertiesMap.put("xm_model", "UNKNOWN");
        } else {
            propertiesMap.put("$model", model.trim());
            propertiesMap.put("xm_model", model.trim());
        }

        // 应用版本: App version
        try {
            // Any failure is swallowed, and all three app-version keys are then left out.
            // app_version holds the integer versionCode, while $app_version holds the name string.
            PackageManager manager = SeaHorseSdk.getApplication().getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(SeaHorseSdk.getApplication().getPackageName(), 0);
            propertiesMap.put("$app_version", packageInfo.versionName);
            propertiesMap.put("app_version", packageInfo.versionCode);
            propertiesMap.put("app_version_name", packageInfo.versionName);
        } catch (Exception e) {
        }

        // 屏幕尺寸: Screen resolution
        DisplayMetrics displayMetrics = SeaHorseSdk.getApplication().getResources().getDisplayMetrics();
        // These DisplayMetrics values are the fallback when the real size below cannot be read.
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        try {
            WindowManager manager = (WindowManager)SeaHorseSdk.getApplication().getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();

            int rotation = display.getRotation();
            // API 17 及以上获取真实屏幕尺寸
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point point = new Point();
                display.getRealSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
            }
            // The rotation and measured size are passed to DeviceInfoUtils, and the same results
            // are written under both key prefixes.
            propertiesMap.put("$screen_width", DeviceInfoUtils.getNaturalWidth(rotation,screenWidth, screenHeight));
            propertiesMap.put("$screen_height", DeviceInfoUtils.getNaturalHeight(rotation,screenWidth, screenHeight));
            propertiesMap.put("xm_screen_width", DeviceInfoUtils.getNaturalWidth(rotation,screenWidth, screenHeight));
            propertiesMap.put("xm_screen_height", DeviceInfoUtils.getNaturalHeight(rotation,screenWidth, screenHeight));
        } catch (Exception e) {
            // If any step above throws, the raw sizes are stored without the rotation step. These
            // may already be the getRealSize values if the failure came after they were read.
            propertiesMap.put("$screen_width", screenWidth);
            propertiesMap.put("$screen_height", screenHeight);
            propertiesMap.put("xm_screen_width", screenWidth);
            propertiesMap.put("xm_screen_height", screenHeight);
        }

        String deviceId = DeviceInfoUtils.getAndroidId(SeaHorseSdk.getApplication());
        // The device ID keys are left out entirely when the ID is null or empty.
        if (!TextUtils.isEmpty(deviceId)) {
            propertiesMap.put("device_id", deviceId);
            propertiesMap.put("$device_id", deviceId);
        }

        propertiesMap.put("prd_id", SeaHorseSdk.getPrdId() );
        // 发行版本
        propertiesMap.put("sdk_version", SdkBuildConfig.VERSION_CODE);
        propertiesMap.put("sdk_version_name", SdkBuildConfig.VERSION_NAME);

        // sdk 自行上报
        propertiesMap.put("xm_lib", "Android");
        propertiesMap.put("xm_lib_version", SdkBuildConfig.VERSION_NAME);

        // Any later put on this map throws UnsupportedOperationException.
        return  Collections.unmodifiableMap(propertiesMap);
    }

    // ////////////////////////////////////////////////////

    /**
     * 合并自定义超级属性
     */
    private void mergeSuperProperties(final JSONObject superProperties) {
        // A null input is a no-op and leaves the stored super properties unchanged.
        if (null == superProperties) {
            return;
        }

        // The read, merge and write-back happen under the same lock trackEvent reads with, so an
        // event never sees a half-merged object.
        synchronized (dataStore) {
            JSONObject properties = dataStore.getSuperProperties();

            mergeJSONObject(superProperties, properties);

            dataStore.setSuperProperties(properties);
        }
    }

    private void addChannelProperties() {
        try {
            JSONObject properties = new JSONObject();
            properties.put(SensorsDataStore.ChannelKeys.channel, SeaHorseSdk.getPrdId());
            properties.put(SensorsDataStore.ChannelKeys.subChannel, SeaHorseSdk.getChannel());
            properties.put(SensorsDataStore.ChannelKeys.channelName, AppUtils.getAppName());
            // These go out as user attributes, not super properties, so they are not added to
            // events.
            setUserAttributes(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the channel fields, these are merged into the super properties, so every later event
     * carries them. If a put fails, the fields added before it are still merged.
     */
    private void addVersionProperties() {
        JSONObject properties = new JSONObject();
        try {
            properties.put(SensorsDataStore.ChannelKeys.channel, SeaHorseSdk.getPrdId());
            properties.put(SensorsDataStore.ChannelKeys.subChannel, SeaHorseSdk.getChannel());
            properties.put(SensorsDataStore.ChannelKeys.appVersion, AppUtils.getAppVersionCode());
            properties.put(SensorsDataStore.ChannelKeys.sdkInt, Build.VERSION.SDK_INT);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        mergeSuperProperties(properties);
    }

    /**
     * 合并 JSONObject，忽略大小写覆盖同名 key
     */
    private void mergeJSONObject(final JSONObject source, JSONObject dest) {
        UtilsApi.mergeJSONObject(source, dest);
    }

    /**
     * Later writes overwrite earlier ones: common fields, then super properties, then the caller's
     * properties, then the computed fields. A caller's "$os" therefore wins over the common one,
     * but a caller's "$wifi" or "country" is replaced.
     */
    private void trackEvent(final String eventName, final JSONObject properties) {
        // With reporting disabled, the event is dropped before any work.
        if (!SeaHorseSdk.isEnableEventReporting()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(commonProperties);
            synchronized (dataStore) {
                JSONObject superProperties = dataStore.getSuperProperties();
                copyProperties(superProperties, jsonObject);
            }

            // A null properties object adds nothing, because copyProperties swallows the resulting
            // exception.
            copyProperties(properties, jsonObject);

            final String networkType = DeviceInfoUtils.getNetworkType();//获取当前网络类型

            //是否 Wi-Fi: Is Wi-Fi or not
            jsonObject.put("$wifi", networkType.equals("WIFI"));
            jsonObject.put("$network_type", networkType);//当前网络类型

            jsonObject.put("xm_network_type", networkType);//当前网络类型

            // 是否首日
            jsonObject.put("$is_first_day", isFirstDay(System.currentTimeMillis()));

            // Puts the common device ID back when both sides have it, so a super or caller value
            // cannot replace it. If the common map lacks it, any copied value stays.
            if (jsonObject.has("$device_id") && commonProperties.containsKey("$device_id")) {
                jsonObject.put("$device_id", commonProperties.get("$device_id"));
            }


            String localSimCountry = DeviceInfoUtils.getCountryCode(SeaHorseSdk.getApplication());
            String deviceLanguage = DeviceInfoUtils.getDeviceLanguage(SeaHorseSdk.getApplication());
            // The language and SIM country build a Locale whose country name is rendered in
            // Chinese. "country" keeps the raw code, and "$country" gets that localized name.
            String locationCountry = new Locale(deviceLanguage,localSimCountry).getDisplayCountry(Locale.CHINA);

            jsonObject.put("country", localSimCountry);
            jsonObject.put("$country", locationCountry);

            ShenceUploader.getInstance().trackEvent(eventName, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copying into a fresh object gives the uploader its own top-level object, not the caller's.
     */
    private void sendUserProperties(final boolean isSetOnce, final JSONObject properties) {
        JSONObject jsonObject = new JSONObject();
        copyProperties(properties, jsonObject);
        if (isSetOnce) {
            ShenceUploader.getInstance().setUserPropertiesOnce(jsonObject);
        } else {
            ShenceUploader.getInstance().setUserProperties(jsonObject);
        }
    }

    /**
     * Returns true when no first day is stored. Otherwise it is true only when today, formatted
     * with DATE_PATTERN in the default locale, equals the stored string exactly.
     */
    private boolean isFirstDay(long currentTimeMills) {
        String date = dataStore.getFirstDay();

        if (TextUtils.isEmpty(date)) {
            return true;
        }

        if (null == dateFormat) {
            dateFormat = new SimpleDateFormat(ActivityUtils2.DATE_PATTERN, Locale.getDefault());
        }
        return date.equals(dateFormat.format(currentTimeMills));
    }

    /**
     * 拷贝，只做一层Key的拷贝。
     */
    private void copyProperties(final JSONObject source, JSONObject dest) {
        // Nested objects are shared, not cloned. Any exception, including one from a null source,
        // is swallowed, and keys copied before it stay in dest.
        try {
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                dest.put(key, source.get(key));
            }
        } catch (Exception ex) {
        }
    }
}

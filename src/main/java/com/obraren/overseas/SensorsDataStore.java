/*
 * Keeps analytics bookkeeping in a named shared-preferences store. It holds the super properties
 * as a JSON string, a first-start flag that defaults to true, and the first day as a formatted
 * date. Each getter and setter reads or writes one key. ensureFirstDay writes today's date only
 * while no date is stored, so the first recorded day is kept across launches.
 */
package com.obraren.overseas;

import android.text.TextUtils;

import com.obraren.seahorsesdk.base.utils.ActivityUtils2;
import com.obraren.seahorsesdk.base.utils.SharePrefs;
import com.obraren.seahorsesdk.base.utils.UtilsApi;
import com.obraren.seahorsesdk.core.SeaHorseSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsDataStore {

    public static final String STORAGE_NAME = "SENSORS_DATA_CONST";
    /**
     * Resolved when the object is built, so the SeaHorseSdk application must already be available
     * at that point.
     */
    private final SharePrefs prefs = UtilsApi.getSharePrefence(SeaHorseSdk.getApplication(), STORAGE_NAME);

    interface PrefKeys {
        /**
         * key which stores the value of super properties
         */
        String superProperties = "SUPER_PROPERTIES";

        /**
         * key of first start
         */
        String firstStart = "KEY_FIRST_START";

        /**
         * key of first day's value.
         */
        String firstDay = "KEY_FIRST_DAY";
    }

    /**
     * Channel property keys.
     */
    interface ChannelKeys {
        String channel = "b_channel";

        String channelName = "b_channel_name";

        String subChannel = "s_channel";

        String appVersion = "app_cversion";

        String sdkInt = "sdk_int";
    }

    /**
     * Stores the first day date.
     */
    public void setFirstDay(String firstDay) {
        prefs.putString(PrefKeys.firstDay, firstDay);
    }

    /**
     * Gets first day.
     *
     * @return String first day
     */
    public String getFirstDay() {
        return prefs.getString(PrefKeys.firstDay);
    }

    public JSONObject getSuperProperties() {
        String properties = prefs.getString(PrefKeys.superProperties);
        JSONObject superProperties = null;
        // A missing or empty string yields a new empty object. An unparsable string logs its stack
        // trace and the method returns null.
        if (TextUtils.isEmpty(properties)) {
            superProperties = new JSONObject();
        } else {
            try {
                superProperties = new JSONObject(properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return superProperties;
    }

    public boolean isFirstStart() {
        // Defaults to true, so a fresh install counts as a first start until setFirstStart(false)
        // is stored.
        return prefs.getBoolean(PrefKeys.firstStart, true);
    }

    public void setFirstStart(boolean firstStart) {
       prefs.putBoolean(PrefKeys.firstStart, firstStart);
    }

    public void setSuperProperties(JSONObject properties) {
        // The whole object is stored as one string and replaces the previous value; keys are not
        // merged.
        prefs.putString(PrefKeys.superProperties, properties.toString());
    }

    public void ensureFirstDay() {
        if (TextUtils.isEmpty(getFirstDay())) {
            // The date is formatted with the shared date pattern, so later reads return that
            // formatted text.
            setFirstDay(ActivityUtils2.formatTime(System.currentTimeMillis(), ActivityUtils2.DATE_PATTERN));
        }
    }
}

// Stand-in for the ThinkingData analytics SDK's ThinkingAnalyticsSDK. The service can't be
// reached, so events stay on the device and are written to android.util.Log.
package cn.thinkingdata.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics instance of one project. Each tracked event and each user call is written to the log
 * under the tag "ThinkingAnalytics" as one line of JSON, whatever enableTrackLog says.
 */
public class ThinkingAnalyticsSDK {

    /**
     * Tag of the JSON lines, one per tracked event or user call.
     */
    private static final String TAG = "ThinkingAnalytics";

    /**
     * Tag of plain-text notes, kept apart so every line under TAG parses as JSON.
     */
    private static final String NOTE_TAG = "ThinkingAnalyticsSDK";

    private static final String PREFS_FILE = "ThinkingAnalyticsSDK";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_USER_PROPERTIES = "user_properties";
    private static final String KEY_FIRST_PREFIX = "first_event_";

    /**
     * Events collected automatically by the real SDK.
     */
    public enum AutoTrackEventType {
        /**
         * Only four types are declared here; the real enum also has APP_VIEW_SCREEN and APP_CLICK.
         */
        APP_INSTALL,
        APP_START,
        APP_END,
        APP_CRASH
    }

    /**
     * Supplies properties added to every event at the time it is tracked.
     */
    public interface DynamicSuperPropertiesTracker {
        JSONObject getDynamicSuperProperties();
    }

    private static boolean trackLog;

    /**
     * Added to System.currentTimeMillis to stamp events.
     */
    private static long timeOffset;

    private final TDConfig config;
    private final SharedPreferences prefs;
    private final JSONObject superProperties = new JSONObject();
    private final Map<String, Long> timers = new HashMap<>();
    private DynamicSuperPropertiesTracker dynamicTracker;
    private boolean enabled = true;
    private String distinctId;
    private String accountId;

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
        this.prefs = config.context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        this.distinctId = getDeviceId();
    }

    /**
     * Returns the instance of the config, made on the first call.
     */
    public static synchronized ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        if (config.instance == null) {
            config.instance = new ThinkingAnalyticsSDK(config);
        }
        return config.instance;
    }

    /**
     * Switches the plain-text notes on or off. The JSON lines are written either way.
     */
    public static void enableTrackLog(boolean enable) {
        trackLog = enable;
    }

    /**
     * Stamps later events as if the clock now read the given time in milliseconds.
     */
    public static void calibrateTime(long timestamp) {
        timeOffset = timestamp - System.currentTimeMillis();
    }

    /**
     * No NTP server can be reached here, so the clock is left as it is.
     */
    public static void calibrateTimeWithNtp(String ntpServer) {
        Log.w(NOTE_TAG, "NTP server " + ntpServer + " can't be reached; clock left as is");
    }

    /**
     * Nothing is collected automatically here; the types are only noted.
     */
    public void enableAutoTrack(List<AutoTrackEventType> eventTypes) {
        note("auto track not collected: " + eventTypes);
    }

    public void track(String eventName, JSONObject properties) {
        track(eventName, properties, null);
    }

    /**
     * Tracks the event unless one of that name was already tracked for its check id.
     */
    public synchronized void track(TDFirstEvent event) {
        String checkId = event.firstCheckId != null ? event.firstCheckId : getDeviceId();
        // Here the once-only check is a SharedPreferences flag on this device, set only when the
        // line was written, so an event dropped while tracking is disabled can be tracked later.
        // The real SDK sends the check id and leaves it to the server to drop repeats.
        String key = KEY_FIRST_PREFIX + event.eventName + "_" + checkId;
        if (prefs.getBoolean(key, false)) {
            note("first event already tracked: " + event.eventName + " " + checkId);
        } else if (track(event.eventName, event.properties, checkId)) {
            prefs.edit().putBoolean(key, true).apply();
        }
    }

    /**
     * Made once as a random UUID and kept in SharedPreferences.
     */
    public synchronized String getDeviceId() {
        String deviceId = prefs.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    /**
     * While disabled, events and user calls are dropped.
     */
    public synchronized void enableTracking(boolean enable) {
        enabled = enable;
    }

    public synchronized void login(String accountId) {
        this.accountId = accountId;
    }

    public synchronized void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public synchronized void setDynamicSuperPropertiesTracker(DynamicSuperPropertiesTracker tracker) {
        dynamicTracker = tracker;
    }

    /**
     * Merges the properties into the super properties; later keys win.
     */
    public synchronized void setSuperProperties(JSONObject properties) {
        copy(properties, superProperties);
    }

    public void user_set(JSONObject properties) {
        user("user_set", properties, false);
    }

    /**
     * Sets only the keys not set before.
     */
    public void user_setOnce(JSONObject properties) {
        user("user_setOnce", properties, true);
    }

    /**
     * Starts a timer; the next track of this name carries "#duration" in seconds, measured with
     * SystemClock.elapsedRealtime.
     */
    public synchronized void timeEvent(String eventName) {
        timers.put(eventName, SystemClock.elapsedRealtime());
    }

    /**
     * Writes the event line. Returns false when tracking is disabled and the event is dropped.
     */
    private synchronized boolean track(String eventName, JSONObject properties, String firstCheckId) {
        Long start = timers.remove(eventName);
        if (!enabled) {
            note("tracking disabled, dropped " + eventName);
            return false;
        }
        JSONObject merged = new JSONObject();
        copy(superProperties, merged);
        if (dynamicTracker != null) {
            copy(dynamicTracker.getDynamicSuperProperties(), merged);
        }
        copy(properties, merged);
        JSONObject line = new JSONObject();
        try {
            if (start != null) {
                merged.put("#duration", (SystemClock.elapsedRealtime() - start) / 1000.0);
            }
            line.put("type", "track");
            line.put("event_name", eventName);
            // The keys of this line have no "#" prefix, unlike the real data format (#type,
            // #event_name, #time, #distinct_id, #account_id), and the time is a raw millisecond
            // count.
            line.put("time", System.currentTimeMillis() + timeOffset);
            line.put("distinct_id", distinctId);
            line.put("account_id", accountId == null ? JSONObject.NULL : accountId);
            if (firstCheckId != null) {
                line.put("first_check_id", firstCheckId);
            }
            line.put("properties", merged);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Log.i(TAG, line.toString());
        return true;
    }

    /**
     * Keeps the user properties in SharedPreferences and writes the call as given.
     */
    private synchronized void user(String type, JSONObject properties, boolean once) {
        if (!enabled) {
            note("tracking disabled, dropped " + type);
            return;
        }
        JSONObject given = properties != null ? properties : new JSONObject();
        JSONObject line = new JSONObject();
        try {
            // The user profile is kept in SharedPreferences, and user_setOnce is decided on the
            // device; the real SDK sends the call and the server applies it.
            JSONObject stored = new JSONObject(prefs.getString(KEY_USER_PROPERTIES, "{}"));
            for (Iterator<String> keys = given.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!once || !stored.has(key)) {
                    stored.put(key, given.get(key));
                }
            }
            prefs.edit().putString(KEY_USER_PROPERTIES, stored.toString()).apply();
            line.put("type", type);
            line.put("properties", given);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Log.i(TAG, line.toString());
    }

    private void note(String message) {
        if (trackLog || config.mode == TDConfig.ModeEnum.DEBUG) {
            Log.d(NOTE_TAG, message);
        }
    }

    /**
     * Copies every key of from into to; to's value is replaced on a shared key.
     */
    private static void copy(JSONObject from, JSONObject to) {
        if (from == null) {
            return;
        }
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                to.put(key, from.get(key));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

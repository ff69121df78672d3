// Stand-in for Firebase Remote Config: XML defaults, and fetches from StubConfigServer.
package com.google.firebase.remoteconfig;

import android.app.Application;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves activated values, then defaults, then "".
 */
public class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";

    private static FirebaseRemoteConfig instance;

    private final Application application;
    private final Map<String, String> defaults = new HashMap<>();
    /** What the last fetch brought, until it is activated; null when nothing waits. */
    private Map<String, String> fetched;
    private final Map<String, String> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig(Application application) {
        this.application = application;
    }

    /**
     * The instance for the current application, found through ActivityThread.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                instance = new FirebaseRemoteConfig((Application) app);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No current application", e);
            }
        }
        return instance;
    }

    /**
     * Replaces the defaults with the entries of a {@code <defaultsMap>} XML resource.
     */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> read = new HashMap<>();
        try (XmlResourceParser parser = application.getResources().getXml(resourceId)) {
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                    event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && "value".equals(parser.getName())) {
                    value = parser.nextText();
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    read.put(key, value);
                    key = null;
                    value = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.w(TAG, "Cannot read defaults " + resourceId, e);
            return new Task<>(false);
        }
        defaults.clear();
        defaults.putAll(read);
        return new Task<>(true);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return new Task<>(true);
    }

    /**
     * Brings what StubConfigServer publishes now; it waits for activate.
     */
    public Task<Void> fetch() {
        // The minimum fetch interval in the settings is ignored and nothing is throttled, so every
        // call copies the published map at once.
        fetched = new HashMap<>(StubConfigServer.PUBLISHED);
        return new Task<>(true);
    }

    /**
     * Makes what the last fetch brought, if anything waits, the active values.
     */
    public Task<Boolean> activate() {
        if (fetched != null) {
            active.clear();
            active.putAll(fetched);
            fetched = null;
        }
        // The result is always true here, even when nothing waited; the real activate gives false
        // when no newer fetched values were activated.
        return new Task<>(true);
    }

    public String getString(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        String value = defaults.get(key);
        return value == null ? "" : value;
    }
}

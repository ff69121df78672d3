// Stand-in for Firebase Analytics: keeps what it is given and writes each call to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects events, default event parameters and user properties; nothing is sent anywhere.
 */
public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private final List<Pair<String, Bundle>> events = new ArrayList<>();
    private final Map<String, String> userProperties = new HashMap<>();
    private Bundle defaultEventParameters;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // The event is only logged and kept; unlike the real SDK, nothing is sent and no name or
        // parameter limits are checked.
        events.add(Pair.create(name, params));
        Log.i(TAG, "logEvent " + name + " " + params);
    }

    public void setDefaultEventParameters(Bundle parameters) {
        defaultEventParameters = parameters;
        Log.i(TAG, "setDefaultEventParameters " + parameters);
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
        Log.i(TAG, "setUserProperty " + name + "=" + value);
    }
}

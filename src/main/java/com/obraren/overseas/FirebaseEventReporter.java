/*
 * Forwards SDK analytics calls to Firebase Analytics through the shared EventsReported interface,
 * as a lazily created singleton whose constructor gets the Firebase instance from the application
 * context. Event parameters, default parameters and user properties are flattened from JSON into
 * string values before they reach Firebase. Every reporting path first checks isAnalyticsEnabled,
 * which returns false, so nothing is currently sent. The lifecycle, timing and account methods
 * have empty bodies.
 */
package com.obraren.overseas;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.base.utils.UtilsApi;
import com.obraren.seahorsesdk.core.SeaHorseSdk;
import com.obraren.seahorsesdk.module.event.EventsReported;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseEventReporter implements EventsReported {

    /**
     * Static Firebase handle set by initEventReportedSDK during construction; the reporting
     * methods use it only after the enabled check passes.
     */
    private static FirebaseAnalytics firebaseAnalytics;

    private static FirebaseEventReporter instance;

    private FirebaseEventReporter() {
        initEventReportedSDK();
    }

    /**
     * The first call runs initEventReportedSDK through the constructor, so it throws if the
     * Firebase Analytics classes are absent.
     */
    public static synchronized FirebaseEventReporter getInstance() {
        if (instance == null) {
            synchronized (FirebaseEventReporter.class) {
                if (instance == null) {
                    instance = new FirebaseEventReporter();
                }
            }
        }
        return instance;
    }

    @Override
    public void enableAutoTrack() {
    }

    @Override
    public void eventsReported(String evenName, JSONObject properties) {
        if (!isAnalyticsEnabled()) {
            return;
        }
        Bundle parameters = toBundle(properties);
        firebaseAnalytics.logEvent(evenName, parameters);
    }

    @Override
    public String getDeviceId() {
        // Firebase supplies no device id here, so callers receive null.
        return null;
    }

    @Override
    public void initEventReportedSDK() {
        try {
            // Looking up the Firebase class by name first means a missing dependency surfaces as a
            // NullPointerException with a localized resource message before getInstance is
            // reached.
            Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
        } catch (Exception e) {
            throw new NullPointerException(UtilsApi.getRString(R.string.Firebase_Analytics_Module_Null));
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(SeaHorseSdk.getApplication().getApplicationContext());
    }

    @Override
    public void launchEventReporting() {
    }

    @Override
    public void setAccountId(String accountId) {

    }

    @Override
    public void setDynamicPublicProperties(JSONObject properties) {

    }

    @Override
    public void setPublicProperty(JSONObject properties) {
        if (!isAnalyticsEnabled()) {
            return;
        }
        Bundle defaultProperties = toBundle(properties);
        firebaseAnalytics.setDefaultEventParameters(defaultProperties);
    }

    @Override
    public void setUserAttributes(JSONObject properties) {
        // Set and set-once both go through setUserProperties.
        setUserProperties(properties);
    }

    @Override
    public void setUserOnceAttributes(JSONObject properties) {
        setUserProperties(properties);
    }

    @Override
    public void stopEventReporting() {
    }

    @Override
    public void timeEvent(String evenName) {

    }

    @Override
    public void timeStopEvent(String evenName, JSONObject properties) {

    }

    @Override
    public void trackAppStart() {
    }

    // Firebase 上报当前关闭
    private boolean isAnalyticsEnabled() {
        // This constant false turns eventsReported, setPublicProperty and both user-attribute
        // methods into no-ops.
        return false;
    }

    /**
     * Each value is read with getString, so numbers and booleans become their text form; for
     * example {"level":3} yields the bundle entry "level" -> "3". A JSONException ends the loop,
     * and the bundle keeps the keys copied before it.
     */
    private Bundle toBundle(JSONObject object) {
        Bundle bundle = new Bundle();
        try {
            @SuppressWarnings("unchecked") Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = object.getString(key);
                bundle.putString(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    private void setUserProperties(JSONObject properties) {
        if (!isAnalyticsEnabled()) {
            return;
        }

        try {
            // Uses the same string conversion as toBundle. A failure partway through leaves the
            // earlier properties already set on Firebase.
            @SuppressWarnings("unchecked") Iterator<String> keys = properties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = properties.getString(key);
                firebaseAnalytics.setUserProperty(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Provides a shared fixture for ad tests: it starts the SDK with one ad source type, builds a
 * visible activity whose content is a FrameLayout usable as a banner container, and acts as the ad
 * listener. Each callback appends a short word to calls, and onAdLoaded also stores the AdSource.
 * load resets both and blocks until a source arrives. assertEvents then checks the tracked
 * analytics events against that source, so it must follow a load.
 */
package com.obraren.seahorsesdk.module.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.FrameLayout;

import com.obraren.seahorsesdk.SdkTestSupport;
import com.obraren.seahorsesdk.core.SeaHorseSdk;
import com.obraren.seahorsesdk.core.listener.SeaHorseListenerImp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * A started SDK with one ad source, a visible activity with a banner container, and a listener
 * that records its calls.
 */
class AdTestSupport extends AdListenerImp {

    /**
     * A copy-on-write list because ad callbacks may arrive on other threads while the test thread
     * reads and waits on the list.
     */
    final List<String> calls = new CopyOnWriteArrayList<>();
    final Activity activity;
    final FrameLayout container;
    /**
     * Set only by onAdLoaded; load clears it first so a source from an earlier load is never
     * mistaken for the new one.
     */
    AdSource source;

    AdTestSupport(int adSourceType) throws Exception {
        // Constructing a new fixture sets up the environment and starts the SDK again, so a test
        // can switch source types by building another fixture.
        SeaHorseSdk.initSdk(SdkTestSupport.setUp(), SdkTestSupport.params(new SeaHorseListenerImp())
                .adSourceType(adSourceType).build());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    AdSource load(int adType, String unit) throws Exception {
        source = null;
        // Clearing calls first keeps the recorded order limited to this load, which tests compare
        // against whole lists.
        calls.clear();
        SeaHorseSdk.getSeaHorseAd().loadAd(activity, adType, unit, "level1", this);
        // Returns only once onAdLoaded has run for this load.
        SdkTestSupport.await(() -> source != null);
        return source;
    }

    /**
     * Waits for the message on the tag, then lets the main looper run what it holds.
     */
    void awaitLog(String tag, String message) throws Exception {
        SdkTestSupport.await(() -> ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message)));
        SdkTestSupport.await(() -> true);
    }

    void awaitCall(String call) throws Exception {
        // Matches a whole recorded entry, such as "loadFailed -1000 " followed by the message.
        SdkTestSupport.await(() -> calls.contains(call));
    }

    /**
     * The last event of each name carries the mediation, the ad type code, the unit, the session
     * of the source and the scene (null: not checked).
     */
    void assertEvents(String mediation, int adTypeCode, String unit, String scene, String... names) throws Exception {
        for (String name : names) {
            List<JSONObject> events = SdkTestSupport.tracked(name);
            assertFalse(name, events.isEmpty());
            // Only the newest event of each name is read, so earlier loads in the same test do not
            // matter.
            JSONObject properties = events.get(events.size() - 1).getJSONObject("properties");
            assertEquals(name, mediation, properties.getString("ad_mediation"));
            assertEquals(name, adTypeCode, properties.getInt("ad_type"));
            assertEquals(name, unit, properties.getString("ad_placement_id"));
            // Compared with the source from the latest load, so this must be called after load.
            assertEquals(name, source.getSessionId(), properties.getString("session_id"));
            if (scene != null) {
                assertEquals(name, scene, properties.getString("scene"));
            }
        }
    }

    @Override
    public void onAdLoaded(AdSource adSource) {
        calls.add("loaded");
        source = adSource;
    }

    @Override
    public void onAdLoadFailed(String code, String msg) {
        calls.add("loadFailed " + code + " " + msg);
    }

    @Override
    public void onAdShowFailed(String code, String msg) {
        // Only the code is recorded for show failures, unlike load failures, which also carry the
        // message.
        calls.add("showFailed " + code);
    }

    @Override
    public void onAdClicked() {
        calls.add("clicked");
    }

    @Override
    public void onAdClose() {
        calls.add("close");
    }

    @Override
    public void onAdFinished() {
        calls.add("finished");
    }

    @Override
    public void onAdRewarded() {
        calls.add("rewarded");
    }
}

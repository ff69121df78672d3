/*
 * Wraps an AdListener so that each callback first forwards to the wrapped listener, then reports
 * an analytics event built on the shared parameters from buildEventParams. Timestamps kept across
 * callbacks give each event a take duration. setRequestStart marks the request, onAdLoaded records
 * the load time and the current AdSource, and onAdFinished records the shown time. Click, close
 * and reward events measure from that shown time. The session id is fixed per instance, so every
 * event from one wrapped ad carries the same id, and setRequestStart should be called before
 * loading so request durations have a base.
 */
package com.obraren.overseas;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.obraren.sceneadsdk.encode.EncodeUtils;
import com.obraren.seahorsesdk.base.utils.UtilsApi;
import com.obraren.seahorsesdk.core.SeaHorseSdk;
import com.obraren.seahorsesdk.module.ad.AdListener;
import com.obraren.seahorsesdk.module.ad.AdSource;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告数据监听器
 */
public final class AdAnalyticsListener implements AdListener {

    /**
     * Receives every callback before any event is reported for it.
     */
    private AdListener delegate;
    private long requestStartTime;
    private int adType;
    private String sessionId;
    /**
     * Set on load and cleared on close; while null, buildEventParams fills placement and source
     * names with empty strings and revenue with 0.0.
     */
    private AdSource currentAdSource;
    private String scenes;
    /**
     * shownTime is stamped in onAdFinished and loadedTime in onAdLoaded; both stay 0 until those
     * callbacks run.
     */
    private long shownTime, loadedTime;
    /**
     * Lets the click event be reported once per listener; later clicks still reach the delegate
     * but send no event.
     */
    private boolean clickReportPending = true;

    public AdAnalyticsListener(AdListener listener, int adType, String scenes) {
        this.delegate = listener;
        this.adType = adType;
        // Generated once here, so setScenes and all later callbacks reuse the same session id.
        this.sessionId = generateSessionId(SeaHorseSdk.getApplication());
        this.scenes = scenes;
    }

    public void setScenes(String scenes) {
        this.scenes = scenes;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    @Override
    public void onAdClicked() {
        this.delegate.onAdClicked();
        if (clickReportPending) {
            clickReportPending = false;
            JSONObject params = buildEventParams();
            try {
                // Time from impression to first click, e.g. shown at 10000 ms and clicked at 12500
                // ms gives 2500.
                params.put("take", System.currentTimeMillis() - shownTime);
            } catch (JSONException e) {
                // ignore
            }
            SeaHorseSdk.eventsReported("Shark_ad_click", params);
        }
    }

    @Override
    public void onAdClose() {
        this.delegate.onAdClose();
        JSONObject params = buildEventParams();
        try {
            params.put("take", System.currentTimeMillis() - shownTime);
        } catch (JSONException e) {
            // ignore
        }
        SeaHorseSdk.eventsReported("Shark_ad_close", params);
        // After close, any later event from this listener reports empty source fields and zero
        // revenue.
        currentAdSource = null;
    }

    @Override
    public void onAdFinished() {
        this.delegate.onAdFinished();
        // This impression stamp becomes the base for the click, close and reward durations.
        this.shownTime = System.currentTimeMillis();
        JSONObject params = buildEventParams();
        try {
            params.put("take", shownTime - loadedTime);
            params.put("result_code", 200);
            params.put("result_info", "");
        } catch (JSONException e) {
            // ignore
        }
        SeaHorseSdk.eventsReported("Shark_ad_impression", params);
    }

    @Override
    public void onAdLoadFailed(String code, String errorInfo) {
        this.delegate.onAdLoadFailed(code, errorInfo);
        JSONObject params = buildEventParams();
        try {
            // The error code arrives as a string and is reported as an int, e.g. "-5001" becomes
            // -5001.
            int intCode = Integer.valueOf(code);
            params.put("take", System.currentTimeMillis() - requestStartTime);
            params.put("result_code", intCode);
            params.put("result_info", errorInfo);
        } catch (JSONException e) {
            // ignore
        }
        // Load failures reuse the request event name of successful loads; result_code and
        // result_info tell them apart, since a success keeps the 200 and empty defaults from
        // buildEventParams.
        SeaHorseSdk.eventsReported("Shark_ad_source_request", params);
    }

    @Override
    public void onAdLoaded(AdSource adSource) {
        // Stored before params are built so this event and later ones carry the loaded source's
        // placement, network and revenue.
        this.currentAdSource = adSource;
        this.loadedTime = System.currentTimeMillis();
        this.delegate.onAdLoaded(adSource);
        JSONObject params = buildEventParams();
        try {
            params.put("take", loadedTime - requestStartTime);
        } catch (JSONException e) {
            // ignore
        }
        SeaHorseSdk.eventsReported("Shark_ad_source_request", params);
    }

    @Override
    public void onAdRewarded() {
        this.delegate.onAdRewarded();
        JSONObject params = buildEventParams();
        try {
            params.put("take", System.currentTimeMillis() - shownTime);
        } catch (JSONException e) {
            // ignore
        }
        SeaHorseSdk.eventsReported("Shark_ad_rewarded", params);
    }

    @Override
    public void onAdShowFailed(String code, String errorInfo) {
        this.delegate.onAdShowFailed(code, errorInfo);
        JSONObject params = buildEventParams();
        try {
            int intCode = Integer.valueOf(code);
            // Show failures measure from load time, as no impression stamp exists for them.
            params.put("take", System.currentTimeMillis() - loadedTime);
            params.put("result_code", intCode);
            params.put("result_info", errorInfo);
        } catch (JSONException e) {
            // ignore
        }
        SeaHorseSdk.eventsReported("Shark_ad_impression_error", params);
    }

    public void setRequestStart(long startTimeMillis) {
        this.requestStartTime = startTimeMillis;
    }

    /**
     * Builds a fresh object per event with result_code 200 and empty result_info as defaults,
     * which the failure callbacks overwrite; scene is added only when non-empty.
     */
    private JSONObject buildEventParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("ad_mediation", "max");
            // Only the low 16 bits of adType are mapped, e.g. 0x10004 masks to 4, which maps to
            // code 3.
            params.put("ad_type", toAdTypeCode(adType & 0xffff));
            params.put("ad_placement_id", currentAdSource == null || currentAdSource.getAdUnit() == null ? "" : currentAdSource.getAdUnit());
            params.put("ad_type_name", currentAdSource == null || currentAdSource.getAdFormat() == null ? "" : currentAdSource.getAdFormat());
            params.put("ad_source", currentAdSource == null || currentAdSource.getNetworkName() == null ? "" : currentAdSource.getNetworkName());
            params.put("ad_source_id", currentAdSource == null ? "" : currentAdSource.getAdSourceId());
            params.put("ad_placement_name", currentAdSource == null || currentAdSource.getPlacement() == null ? "" : currentAdSource.getPlacement());
            params.put("ad_ecpm_number", currentAdSource == null ? 0.0 : currentAdSource.getAdRevenue());
            params.put("result_code", 200);
            params.put("result_info", "");
            params.put("session_id", getSessionId());
            if (!TextUtils.isEmpty(this.scenes)) {
                params.put("scene", this.scenes);
            }
        } catch (JSONException e) {
            // ignore
        }
        return params;
    }

    /**
     * Hashes the Android ID, a random UUID, wall-clock millis and elapsed nanos into an MD5
     * string; the UUID keeps two listeners created in the same millisecond apart.
     */
    private String generateSessionId(Context context) {
        long nanos = SystemClock.elapsedRealtimeNanos();
        String androidId = UtilsApi.getAndroidId(context);
        String salt = UUID.randomUUID().toString();
        long currTimeMillis = System.currentTimeMillis();
        String input = androidId + salt + currTimeMillis + nanos;
        return EncodeUtils.getMD5(input);
    }

    // Maps the SDK's ad type flag to the code used in reported events
    private int toAdTypeCode(int adSdkAdTypeValue) {
        // Each case is a single bit, so a value with several bits set, such as 3, or any unlisted
        // value falls to 0.
        switch (adSdkAdTypeValue) {
            case 1:
                return 5;
            case 2:
                return 2;
            case 4:
                return 3;
            case 8:
                return 7;
            case 16:
                return 1;
            case 32:
                return 6;
            default:
                return 0;
        }
    }
}

/*
 * Wraps a caller's AdListener so that each ad lifecycle callback is forwarded first and then
 * reported as an analytics event through SeaHorseSdk.eventsReported. Every event payload starts
 * from buildParams, which reads the current AdSource, the ad type, the scene and a per-instance
 * session id. Each callback then adds a "take" duration in milliseconds. The durations depend on
 * timestamps that earlier calls record: setRequestTime before the request, onAdLoaded when the ad
 * arrives and onAdFinished at impression, so the numbers assume the calls come in that order.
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

public final class AdReportListener implements AdListener {
    private int adType;
    private String scenes;
    private String sessionId;
    private long requestStartTime;
    private long loadedTime;
    private long finishTime;
    private AdListener listener;
    private AdSource currentSource;
    /**
     * Starts true and is cleared on the first click and never set back, so only the first click in
     * this instance's lifetime is reported; later clicks are still forwarded to the wrapped
     * listener.
     */
    private boolean clickPending = true;


    public AdReportListener(AdListener listener, int adType, String scenes) {
        this.listener = listener;
        this.adType = adType;
        this.scenes = scenes;
        // Computed once here, so every event from this instance carries the same session id.
        sessionId = createSessionId(SeaHorseSdk.getApplication());
    }

    private void reportRequest() {
        JSONObject jsonObject = buildParams();
        try {
            // Load latency. If setRequestTime was never called, requestStartTime is still 0 and
            // this value is the whole epoch time in milliseconds.
            jsonObject.put("take", loadedTime - requestStartTime);
        } catch (JSONException e) {
        }
        SeaHorseSdk.eventsReported("Shark_ad_source_request", jsonObject);
    }

    public void setScenes(String scenes) {
        this.scenes = scenes;
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public void onAdClicked() {
        listener.onAdClicked();
        if (clickPending) {
            clickPending = false;
            JSONObject params = buildParams();
            try {
                // Time from impression to click. finishTime is only set by onAdFinished, so a
                // click before any impression measures from 0.
                params.put("take", System.currentTimeMillis() - finishTime);
            } catch (JSONException e) {
            }
            SeaHorseSdk.eventsReported("Shark_ad_click", params);
        }
    }

    @Override
    public void onAdClose() {
        listener.onAdClose();
        JSONObject params = buildParams();
        try {
            params.put("take", System.currentTimeMillis() - finishTime);
        } catch (JSONException e) {
        }
        // Cleared after the event is built, so the close event still carries the source fields
        // while later events carry empty strings and an ecpm of 0.
        SeaHorseSdk.eventsReported("Shark_ad_close", params);
        //置空当前广告源
        currentSource = null;
    }

    @Override
    public void onAdFinished() {
        listener.onAdFinished();
        // Stamped before buildParams. The click, close and reward timings all measure from this
        // value. Take here is load-to-impression time: loaded at 1000 and finished at 1500 gives
        // 500.
        finishTime = System.currentTimeMillis();
        JSONObject params = buildParams();
        try {
            params.put("take", finishTime - loadedTime);
            params.put("result_code", 200);
        } catch (JSONException e) {
        }
        SeaHorseSdk.eventsReported("Shark_ad_impression", params);
    }

    @Override
    public void onAdLoadFailed(String code, String msg) {
        listener.onAdLoadFailed(code, msg);
        JSONObject params = buildParams();
        try {
            // The failure code arrives as text and is parsed to an int, so result_code replaces
            // buildParams' default 200 with a number; result_info replaces the default empty
            // string.
            int result = Integer.valueOf(code);
            params.put("take", System.currentTimeMillis() - requestStartTime);
            params.put("result_code", result);
            params.put("result_info", msg);
        } catch (JSONException e) {
        }
        // Load failures use the same event name as a successful load and are told apart by
        // result_code and result_info. Take runs from the request start because there is no load
        // time.
        SeaHorseSdk.eventsReported("Shark_ad_source_request", params);
    }

    @Override
    public void onAdLoaded(AdSource source) {
        // Set before forwarding and reporting so that the request event built in reportRequest
        // already carries this source's placement, network and revenue fields.
        currentSource = source;
        loadedTime = System.currentTimeMillis();
        listener.onAdLoaded(source);
        reportRequest();
    }

    @Override
    public void onAdRewarded() {
        listener.onAdRewarded();
        JSONObject params = buildParams();
        try {
            params.put("take", System.currentTimeMillis() - finishTime);
        } catch (JSONException e) {
        }
        SeaHorseSdk.eventsReported("Shark_ad_rewarded", params);
    }

    @Override
    public void onAdShowFailed(String code, String msg) {
        listener.onAdShowFailed(code, msg);
        JSONObject params = buildParams();
        try {
            int result = Integer.valueOf(code);
            // Show failures are timed from the last successful load.
            params.put("take", System.currentTimeMillis() - loadedTime);
            params.put("result_code", result);
            params.put("result_info", msg);
        } catch (JSONException e) {
        }
        //上报展示失败
        SeaHorseSdk.eventsReported("Shark_ad_impression_error", params);
    }

    public void setRequestTime(long requestStartTime) {
        this.requestStartTime = requestStartTime;
    }

    private JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("ad_mediation", "ironsource");
            // Only the low 16 bits select the type: 65540 & 65535 is 4, which toAdTypeCode maps to
            // 3. Any value other than the six listed single bits maps to 0.
            int adMask = adType & 65535;
            int adTypeCode = toAdTypeCode(adMask);
            params.put("ad_type", adTypeCode);
            // Each source field falls back to an empty string, or to 0 for ecpm, when no source is
            // set, such as before a load or after onAdClose.
            params.put("ad_placement_id", currentSource == null || currentSource.getAdUnit() == null ? "" : currentSource.getAdUnit());
            params.put("ad_type_name", currentSource == null || currentSource.getAdFormat() == null ? "" : currentSource.getAdFormat());
            params.put("ad_source", currentSource == null || currentSource.getNetworkName() == null ? "" : currentSource.getNetworkName());
            params.put("ad_source_id", currentSource == null ? "" : currentSource.getAdSourceId());
            params.put("ad_placement_name", currentSource == null || currentSource.getPlacement() == null ? "" : currentSource.getPlacement());
            params.put("ad_ecpm_number", currentSource == null ? 0 : currentSource.getAdRevenue());
            // Default success values; the failure callbacks overwrite both keys on the returned
            // object.
            params.put("result_code", 200);
            params.put("result_info", "");
            params.put("session_id", getSessionId());
            // The scene key is left out entirely when scenes is null or empty.
            if (!TextUtils.isEmpty(scenes)) {
                params.put("scene", scenes);
            }
        } catch (JSONException e) {
        }
        return params;
    }

    private String createSessionId(Context context) {
        // Mixes the Android id with a random UUID, wall-clock millis and elapsed-realtime nanos
        // before hashing, so the id varies per listener and not only per device.
        return EncodeUtils.getMD5(UtilsApi.getAndroidId(context)
                + UUID.randomUUID().toString()
                + System.currentTimeMillis()
                + SystemClock.elapsedRealtimeNanos());
    }

    // Maps the low 16 bits of the ad type to the reported ad type code
    private int toAdTypeCode(int adMask) {
        int adTypeCode;
        switch (adMask) {
            case 1:
                adTypeCode = 5;
                break;
            case 2:
                adTypeCode = 2;
                break;
            case 4:
                adTypeCode = 3;
                break;
            case 8:
                adTypeCode = 7;
                break;
            case 16:
                adTypeCode = 1;
                break;
            case 32:
                adTypeCode = 6;
                break;
            default:
                adTypeCode = 0;
        }
        return adTypeCode;
    }


}

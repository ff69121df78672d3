/*
 * Runs AppsFlyer attribution as a process-wide singleton. init checks its inputs, reports an
 * AFStart event, configures AppsFlyerLib with debug logging and a customer user id, then starts
 * tracking with a conversion listener. On success the listener persists the af_init flag and keeps
 * the conversion map. It then notifies the SDK listener and uploads the map through the given
 * LoginNetServer when the user is logged in. On failure it notifies with false and reports AFFail,
 * and getConversionData returns the last stored map, or null before any success.
 */
package com.obraren.overseas;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.base.utils.Logger2;
import com.obraren.seahorsesdk.base.utils.UtilsApi;
import com.obraren.seahorsesdk.core.SeaHorseSdk;
import com.obraren.seahorsesdk.core.listener.SeaHorseListener;
import com.obraren.seahorsesdk.module.login.seahorse.SeaHorseLoginImpl;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppsFlyerAttributionTracker implements AttributionTracker {

    private static final String TAG = "AF_SDK";
    private static AttributionTracker instance;

    private AppsFlyerAttributionTracker() {
    }

    public static AttributionTracker getInstance() {
        if (instance == null) {
            // Creation locks on SeaHorseLoginImpl.class, sharing that monitor with other code that
            // synchronizes on it.
            synchronized (SeaHorseLoginImpl.class) {
                if (instance == null) {
                    instance = new AppsFlyerAttributionTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Written by the success callback and read by getConversionData and uploadConversion; null
     * until the first success.
     */
    private Map<String, Object> conversionData;

    @Override
    public void init(final Context context, String afKey, final LoginNetServer netServer) {
        // All three arguments are required; a null context or server or an empty key stops init
        // with a NullPointerException carrying a localized message.
        if (context == null || TextUtils.isEmpty(afKey) || netServer == null) {
            throw new NullPointerException(UtilsApi.getRString(R.string.AF_Init_Null));
        }
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                AppsFlyerPrefs prefs = new AppsFlyerPrefs();
                // Set once and never cleared here. startAttributionAndLogin relies on it to start
                // attribution without a network.
                if (!prefs.isInitialized()) {
                    prefs.setInitialized(true);
                }
                Logger2.logDebug(TAG, UtilsApi.getRString(R.string.AF_Success) + JSON.toJSONString(map));
                // Stored before notifySdkListener and uploadConversion run, as both read this
                // field.
                conversionData = map;
                notifySdkListener(true);
                uploadConversion(netServer);
                SeaHorseSdk.eventsReported("AFSuccess");
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Logger2.logInfo(TAG, UtilsApi.getRString(R.string.AF_Fail) + errorMessage);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("error_message", errorMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    notifySdkListener(false);
                    SeaHorseSdk.eventsReported("AFFail", jsonObject);
                }
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                Logger2.logInfo(TAG, "onConversionDataSuccess " + attributionData);
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Logger2.logInfo(TAG, "onAttributionFailure " + errorMessage);
            }
        };
        SeaHorseSdk.eventsReported("AFStart");
        AppsFlyerLib.getInstance().setDebugLog(SeaHorseSdk.isDebug());
        AppsFlyerLib.getInstance().init(afKey, conversionListener, context.getApplicationContext());
        // Same product-id and Android-ID format as the AppLovin user identifier in MaxAdSdk, e.g.
        // product 123 and Android ID abc give "123-abc".
        String customerUserId = String.format("%s-%s", SeaHorseSdk.getPrdId(), UtilsApi.getAndroidId(context.getApplicationContext()));
        AppsFlyerLib.getInstance().setCustomerUserId(customerUserId);
        // start receives the caller's context, which may be an Activity, while init above uses the
        // application context.
        AppsFlyerLib.getInstance().start(context);
    }

    @Override
    public Map<String, Object> getConversionData() {
        return conversionData;
    }

    private void notifySdkListener(boolean succeed) {
        SeaHorseListener listener = SeaHorseSdk.getSeaHorseListener();
        if (listener != null) {
            listener.notifyAfResult(succeed, getConversionData());
        }
    }

    @Override
    public void uploadConversion(LoginNetServer netServer) {
        // With no conversion data or no logged-in user nothing is sent or queued, so uploading
        // after login takes another call to this method.
        if (conversionData != null) {
            boolean loggedIn = AccountManagerImpl.getInstance(SeaHorseSdk.getApplication()).isLogin();
            if (loggedIn) netServer.uploadConversionInfo(JSON.toJSONString(conversionData),
                    AppsFlyerAttributionTracker::logReportSuccess, AppsFlyerAttributionTracker::onReportFailed);
        }
    }

    /**
     * Success callback for the upload; it only logs.
     */
    private static void logReportSuccess(JSONObject response) {
        Logger2.logInfo(TAG, "AF 归因数据上报成功");
    }

    private static void onReportFailed(JSONObject error) {
    }
}

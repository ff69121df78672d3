/*
 * Singleton that routes ad loading to one of two network SDKs. configAdSourceType picks the
 * network by code and initializes it: 65536 selects MaxAdSdk, the default, and 262144 selects
 * IronSourceAdSdk. configBannerView and configNativeView store layout settings that later loads
 * pass on, so they must be called before loading banners or native ads. loadAd first checks
 * connectivity; when offline it reports an http_request_failed event and a -1000 failure to the
 * listener, otherwise it dispatches by ad type.
 */
package com.obraren.seahorsesdk.module.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.obraren.overseas.IronSourceAdSdk;
import com.obraren.overseas.MaxAdSdk;
import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.base.utils.Logger2;
import com.obraren.seahorsesdk.base.utils.UtilsApi;
import com.obraren.seahorsesdk.core.SeaHorseSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class SeaHorseAd {

    private static String TAG = "Ad";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SeaHorseAd instance;

    private int sourceType = 65536;

    private ViewGroup bannerContainer;

    private ViewGroup.LayoutParams bannerLayoutParams;

    private int nativeLayoutType = MaxNativeType.TEMPLATE;

    public static SeaHorseAd getInstance() {

        if (instance == null) {
            synchronized (SeaHorseAd.class) {
                if (instance == null) {
                    instance = new SeaHorseAd();
                }
            }
        }

        return instance;

    }

    public void configAdSourceType(Context context, int type) {
        this.sourceType = type;
        // Any other type is stored without initializing a network, and later loads only log an
        // unsupported source.
        if (sourceType == 65536) {
            MaxAdSdk.initialize(context);
        } else if (sourceType == 262144) {
            IronSourceAdSdk.initIronSource(context);
        }
    }

    public void configBannerView(ViewGroup viewGroup,ViewGroup.LayoutParams layoutParams) {
        this.bannerContainer = viewGroup;
        this.bannerLayoutParams = layoutParams;
    }

    public void configNativeView(int type) {
        this.nativeLayoutType = type;
    }

    public void loadAd(Activity activity, int adType, String adUnit, String scenes, AdListenerImp listener) {
        // The load itself happens inside the callback, with the check's result passed in as
        // connected.
        UtilsApi.connectGoogleInternet(connected -> {
            loadAdInternal(listener, adType, activity, adUnit, scenes, connected);
        });
    }

    private void loadAdInternal(AdListenerImp listener, int adType, Activity activity, String adUnit, String scenes, boolean connected) throws JSONException {
        if (!connected) {
            //请求失败 谷歌连接异常
            JSONObject eventObj = new JSONObject();
            String networkType = UtilsApi.getNetworkType();
            eventObj.put("network_type", networkType);
            // The failure reason separates no network at all, reported as type NULL, from a
            // network that failed the connectivity check; the listener gets the no-network message
            // either way.
            if ("NULL".equals(networkType)) {
                eventObj.put("fail_reson", UtilsApi.getRString(R.string.sceneAdSdk_not_network));
            } else {
                eventObj.put("fail_reson", UtilsApi.getRString(R.string.sceneAdSdk_ping_failure));
            }

            SeaHorseSdk.eventsReported("http_request_failed", eventObj);
            listener.onAdLoadFailed("-1000", UtilsApi.getRString(R.string.sceneAdSdk_not_network));
            return;
        }

        // Ad type codes match the AdSource bits: 32 reward video, 4 interstitial, 2 banner, 8
        // native; a combined value such as 6 matches none and is only logged.
        if (sourceType == 65536) {
            if (adType == 32) {
                MaxAdSdk.showRewardedAd(activity, adUnit, scenes, listener);
            } else if (adType == 4) {
                MaxAdSdk.showInterstitialAd(activity, adUnit, scenes, listener);
            } else if (adType == 2) {
                MaxAdSdk.showBannerAd(activity, adUnit, listener,bannerContainer,bannerLayoutParams);
            } else if (adType == 8) {
                MaxAdSdk.showNativeAd(activity, nativeLayoutType, adUnit, scenes, listener);
            } else {
                Logger2.log(TAG, UtilsApi.getRString(R.string.SeaHorseSdk_Ad_Unsupported_Type) + adType);
            }
        } else if (sourceType == 262144) {
            if (adType == 32) {
                IronSourceAdSdk.loadRewardedAd(activity, adUnit, scenes, listener);
            } else if (adType == 4) {
                IronSourceAdSdk.loadInterstitialAd(activity, adUnit, scenes, listener);
            } else if (adType == 2) {
                IronSourceAdSdk.loadBannerAd(activity, adUnit, scenes,bannerContainer,bannerLayoutParams, listener);
            } else {
                Logger2.log(TAG, UtilsApi.getRString(R.string.SeaHorseSdk_Ad_Unsupported_Type) + adType);
            }
        } else {
            Logger2.log(TAG, UtilsApi.getRString(R.string.SeaHorseSdk_Ad_Source_Unsupported) + sourceType);
        }
    }
}

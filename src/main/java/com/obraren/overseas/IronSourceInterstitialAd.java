/*
 * Adapts IronSource's single SDK-wide interstitial to the AdSource contract. loadAd registers this
 * object as the interstitial listener, initialises the interstitial unit, adds an impression
 * listener and starts a load. SDK callbacks are then passed straight to the AdReportListener
 * forwarder. Readiness is asked of the SDK each time rather than tracked here, so isReady and
 * showAd reflect whatever interstitial the SDK holds. The revenue and source getters read the last
 * impression whose unit is interstitial, falling back to the key or empty strings.
 */
package com.obraren.overseas;

import android.app.Activity;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.base.utils.Logger2;
import com.obraren.seahorsesdk.base.utils.UtilsApi;
import com.obraren.seahorsesdk.module.ad.AdListener;
import com.obraren.seahorsesdk.module.ad.AdSource;

public class IronSourceInterstitialAd extends AdSource implements InterstitialListener {
    public static final int INTERSTITIAL_TYPE = 262148;

    private AdReportListener forwarder;
    private ImpressionData impressionData;
    private ImpressionDataListener impressionListener;
    private String appKey;

    public IronSourceInterstitialAd(String scenes, AdListener adListener) {
        // The forwarder adds the type and scene to every report and supplies the session id that
        // getSessionId returns.
        this.forwarder = new AdReportListener(adListener, INTERSTITIAL_TYPE, scenes);
        this.adType = INTERSTITIAL_TYPE;
    }

    @Override
    public void destroy() {
        // This only drops the impression data and its listener. The SDK's interstitial state is
        // left untouched.
        impressionData = null;
        IronSource.removeImpressionDataListener(impressionListener);
    }

    @Override
    public double getAdRevenue() {
        if (impressionData != null && impressionData.getRevenue() != null) {
            // A revenue of 0.004 gives 4.0, and a missing impression or null revenue gives 0.
            return impressionData.getRevenue() * 1000;
        } else {
            return 0;
        }
    }

    @Override
    public String getAdUnit() {
        if (impressionData != null) {
            return impressionData.getInstanceId();
        }
        return appKey;
    }

    @Override
    public String getNetworkName() {
        if (impressionData != null) {
            return impressionData.getAdNetwork();
        }
        return "";
    }

    @Override
    public String getPlacement() {
        if (impressionData != null) {
            return impressionData.getPlacement();
        }
        return "";
    }

    @Override
    public String getSessionId() {
        return forwarder.getSessionId();
    }

    @Override
    public boolean isReady() {
        // There is no local flag. The SDK's own state is read, so this can be true for an
        // interstitial loaded through another instance.
        return IronSource.isInterstitialReady();
    }

    @Override
    public void onInterstitialAdClicked() {
        forwarder.onAdClicked();
    }

    @Override
    public void onInterstitialAdClosed() {
        forwarder.onAdClose();
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        forwarder.onAdLoadFailed(String.valueOf(ironSourceError.getErrorCode()), ironSourceError.getErrorMessage());
    }

    @Override
    public void onInterstitialAdOpened() {

    }

    @Override
    public void onInterstitialAdReady() {
        forwarder.onAdLoaded(this);
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
        // Show failures are reported separately from load failures, with the code passed on as
        // text.
        forwarder.onAdShowFailed(String.valueOf(ironSourceError.getErrorCode()), ironSourceError.getErrorMessage());
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
        // The forwarder is told the ad finished when the show succeeds, not when it closes.
        forwarder.onAdFinished();
    }

    @Override
    public void setScenes(String scenes) {
        forwarder.setScenes(scenes);
    }

    @Override
    public void showAd() {
        // With no ready interstitial the request is only logged, and no load is started.
        if (!isReady()) {
            Logger2.error("IronsourceInterstitialAd", UtilsApi.getRString(R.string.ISAd_APlease_Load));
            return;
        }
        IronSource.showInterstitial();
    }

    @Override
    public void showNativeAd(ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams, boolean needClose) {
        Logger2.error("ApplovinMaxAdSdk", "Please call showAd method");
    }

    public void loadAd(final Activity activity, final String AppKey) {
        this.appKey = AppKey;
        forwarder.setRequestTime(System.currentTimeMillis());
        // The listener is set before init and loadInterstitial, so callbacks from this load reach
        // this object. A later instance calling loadAd takes the listener over.
        IronSource.setInterstitialListener(this);
        IronSource.init(activity, AppKey, IronSource.AD_UNIT.INTERSTITIAL);
        impressionListener = new ImpressionDataListener() {
            @Override
            public void onImpressionSuccess(ImpressionData impressionData) {
                // Impressions from other units are ignored, and the unit name is compared without
                // regard to case.
                if ("interstitial".equalsIgnoreCase(impressionData.getAdUnit())) {
                    IronSourceInterstitialAd.this.impressionData = impressionData;
                }
            }
        };
        IronSource.addImpressionDataListener(impressionListener);
        IronSource.loadInterstitial();
    }

    @Override
    public String getAdFormat() {
        return "interstitial";
    }

    @Override
    public String getAdSourceId() {
        return "";
    }
}

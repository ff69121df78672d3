/*
 * Loads and shows an AppLovin MAX full-screen interstitial, relaying each MAX callback to an
 * AdAnalyticsListener tracker built from the caller's listener. loadInterstitial creates the
 * MaxInterstitialAd and starts the load. onAdLoaded stores the MaxAd that the getters read and
 * hands this object to the tracker. Readiness comes from the MAX object itself rather than a local
 * flag, and showAd refuses to show until it reports ready.
 */
package com.obraren.overseas;

import android.app.Activity;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.base.utils.Logger2;
import com.obraren.seahorsesdk.base.utils.UtilsApi;
import com.obraren.seahorsesdk.module.ad.AdListener;
import com.obraren.seahorsesdk.module.ad.AdSource;

public class ApplovinInterstitialAd extends AdSource implements MaxAdListener {
    /**
     * Passed to the tracker as the ad type; its low 16 bits are 4.
     */
    public static final int INTERSTITIAL_AD_TYPE = 65540;

    private MaxAd loadedAd;
    private String adUnitId;
    private MaxInterstitialAd interstitialAd;
    private AdAnalyticsListener tracker;

    public ApplovinInterstitialAd(String scenes, AdListener listener) {
        this.adType = INTERSTITIAL_AD_TYPE;
        this.tracker = new AdAnalyticsListener(listener, adType, scenes);
    }

    public void loadInterstitial(Activity activity, String AD_UNIT_ID) {
        this.adUnitId = AD_UNIT_ID;
        // Stamped before the load starts so the tracker's load latency covers the whole request.
        tracker.setRequestStart(System.currentTimeMillis());
        // Built on the activity itself, unlike the banner view. An ad from an earlier call is
        // destroyed first.
        if (interstitialAd != null) {
            destroy();
        }
        interstitialAd = new MaxInterstitialAd(AD_UNIT_ID, activity);
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void destroy() {
        if (interstitialAd != null) {
            // Cleared so the getters return their empty defaults and getAdUnit falls back to the
            // stored unit id.
            loadedAd = null;
            interstitialAd.destroy();
        }
    }

    @Override
    public String getAdFormat() {
        return loadedAd != null ? loadedAd.getFormat().getDisplayName().toLowerCase() : "";
    }

    @Override
    public double getAdRevenue() {
        // Revenue for the impression scaled to a per-thousand figure, so 0.004 becomes 4.0.
        // Returns 0 before a load.
        return loadedAd != null ? loadedAd.getRevenue() * 1000 : 0;
    }

    @Override
    public String getAdSourceId() {
        return loadedAd != null ? loadedAd.getNetworkPlacement() : "";
    }

    @Override
    public String getAdUnit() {
        // Falls back to the unit id from loadInterstitial so a load failure still reports which
        // unit was requested.
        return loadedAd != null ? loadedAd.getAdUnitId() : adUnitId;
    }

    @Override
    public String getNetworkName() {
        return loadedAd != null ? loadedAd.getNetworkName() : "";
    }

    @Override
    public String getPlacement() {
        return loadedAd != null ? loadedAd.getAdValue("network_placement", "") : "";
    }

    @Override
    public String getSessionId() {
        return tracker.getSessionId();
    }

    @Override
    public boolean isReady() {
        // Not ready before loadInterstitial, since interstitialAd is null until then.
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        tracker.onAdClicked();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        tracker.onAdShowFailed(String.valueOf(error.getCode()), error.getMessage());
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        // MAX display maps to the tracker's onAdFinished, and hiding below maps to onAdClose.
        tracker.onAdFinished();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        tracker.onAdClose();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        tracker.onAdLoadFailed(String.valueOf(error.getCode()), error.getMessage());
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        loadedAd = ad;
        // The MaxAd is stored before the tracker is told, so the getters are populated when the
        // tracker reads this object.
        tracker.onAdLoaded(this);
    }

    @Override
    public void setScenes(String scenes) {
        tracker.setScenes(scenes);
    }

    @Override
    public void showAd() {
        if (!isReady()) {
            Logger2.error("MaxAd_InterstitialAd", UtilsApi.getRString(R.string.AMaxAd_Please_Load));
            return;
        }
        // Only reached when isReady confirmed a loaded ad, which also means interstitialAd is
        // non-null here.
        interstitialAd.showAd();
    }

    @Override
    public void showNativeAd(ViewGroup container, ViewGroup.LayoutParams layoutParams, boolean needCloseBtn) {
        Logger2.error("ApplovinMaxAdSdk", "Please call showAd method");
    }
}

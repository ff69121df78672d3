/*
 * Loads and shows an AppLovin MAX rewarded ad, relaying its callbacks to an AdAnalyticsListener
 * tracker built from the caller's listener. loadRewarded gets the MaxRewardedAd for the unit and
 * starts the load. onAdLoaded stores the MaxAd that the getters read and hands this object to the
 * tracker. The impression is reported when the video starts rather than on display, the reward
 * grant goes to onAdRewarded, and hiding reports the close.
 */
package com.obraren.overseas;

import android.app.Activity;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.base.utils.Logger2;
import com.obraren.seahorsesdk.base.utils.UtilsApi;
import com.obraren.seahorsesdk.module.ad.AdListener;
import com.obraren.seahorsesdk.module.ad.AdSource;

public class ApplovinRewardedAd extends AdSource implements MaxRewardedAdListener {
    /**
     * Passed to the tracker as the ad type; its low 16 bits are 32.
     */
    public static final int REWARDED_AD_TYPE = 65568;

    private MaxAd loadedAd;
    private String adUnitId;
    private AdAnalyticsListener tracker;
    private MaxRewardedAd rewardedAd;

    public ApplovinRewardedAd(String scenes, AdListener listener) {
        this.adType = REWARDED_AD_TYPE;
        this.tracker = new AdAnalyticsListener(listener, adType, scenes);
    }

    public void loadRewarded(Activity activity, String AD_UNIT_ID) {
        this.adUnitId = AD_UNIT_ID;
        tracker.setRequestStart(System.currentTimeMillis());
        // Obtained from MAX's getInstance for the unit id rather than constructed. The listener is
        // set before loadAd so the load callbacks reach this object.
        rewardedAd = MaxRewardedAd.getInstance(AD_UNIT_ID, activity);
        rewardedAd.setListener(this);
        rewardedAd.loadAd();
    }


    @Override
    public void destroy() {
        if (rewardedAd != null) {
            // Clears the stored ad so the getters return their defaults and getAdUnit falls back
            // to the unit id.
            loadedAd = null;
            rewardedAd.destroy();
        }
    }

    @Override
    public String getAdFormat() {
        return loadedAd != null ? loadedAd.getFormat().getDisplayName().toLowerCase() : "";
    }

    @Override
    public double getAdRevenue() {
        // Revenue for the impression times 1000, so 0.01 becomes 10.0. Returns 0 before a load.
        return loadedAd != null ? loadedAd.getRevenue() * 1000 : 0;
    }

    @Override
    public String getAdSourceId() {
        return loadedAd != null ? loadedAd.getNetworkPlacement() : "";
    }

    @Override
    public String getAdUnit() {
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
        // Not ready before loadRewarded, since rewardedAd is null until then.
        return rewardedAd != null && rewardedAd.isReady();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        tracker.onAdClicked();
    }

    /**
     * Left empty because the impression is reported from onRewardedVideoStarted, so display alone
     * reports nothing.
     */
    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        tracker.onAdShowFailed(String.valueOf(error.getCode()), error.getMessage());
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        tracker.onAdClose();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        tracker.onAdLoadFailed(String.valueOf(error.getCode()),error.getMessage());
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        loadedAd = ad;
        tracker.onAdLoaded(this);
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
        tracker.onAdFinished();
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        // Forwarded for each reward grant MAX signals, separately from the impression and close
        // reports.
        tracker.onAdRewarded();
    }

    @Override
    public void setScenes(String scenes) {
        tracker.setScenes(scenes);
    }

    @Override
    public void showAd() {
        if (!isReady()) {
            Logger2.error("MaxAd_RewardedAd", UtilsApi.getRString(R.string.AMaxAd_Please_Load));
            return;
        }
        // Reached only after isReady returned true, which also means rewardedAd is non-null.
        rewardedAd.showAd();
    }

    @Override
    public void showNativeAd(ViewGroup container, ViewGroup.LayoutParams layoutParams, boolean needCloseBtn) {
        Logger2.error("ApplovinMaxAdSdk", "Please call showAd method");
    }
}

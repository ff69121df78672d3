/*
 * Shows an AppLovin MAX adaptive banner inside a container the caller supplies, reporting each
 * lifecycle step to an AdAnalyticsListener tracker built from the caller's listener. loadBanner
 * creates and loads the view, the MAX callbacks flip the ready and showing flags and store the
 * loaded MaxAd, and showAd attaches the view only once it is loaded and not already attached. The
 * getters read the stored MaxAd, and the tracker can query them because onAdLoaded passes this
 * object to it. Hiding or destroy removes the view from the container and destroys it.
 */
package com.obraren.overseas;

import android.app.Activity;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.base.utils.Logger2;
import com.obraren.seahorsesdk.base.utils.UtilsApi;
import com.obraren.seahorsesdk.module.ad.AdListener;
import com.obraren.seahorsesdk.module.ad.AdSource;

public class ApplovinBannerAd extends AdSource implements MaxAdViewAdListener {
    /**
     * Passed to the tracker as the ad type; its low 16 bits are 2.
     */
    public static final int BANNER_AD_TYPE = 65538;
    private boolean ready;
    private String adUnitId;
    private MaxAdView adView;
    private boolean showing;
    private ViewGroup container;
    private AdAnalyticsListener tracker;
    private ViewGroup.LayoutParams layoutParams;
    private MaxAd currentAd;

    public ApplovinBannerAd(AdListener listener, ViewGroup container, ViewGroup.LayoutParams layoutParams) {
        this.adType = BANNER_AD_TYPE;
        this.tracker = new AdAnalyticsListener(listener, adType, null);
        this.container = container;
        this.layoutParams = layoutParams;
    }

    public void loadBanner(Activity activity, String AD_UNIT_ID) {
        this.adUnitId = AD_UNIT_ID;
        // Stamped before the view is built so the tracker's load timing covers the whole request.
        tracker.setRequestStart(System.currentTimeMillis());
        // Each call builds a new view on the application context, not the activity passed in. A view
        // from an earlier call is destroyed first.
        if (adView != null) {
            destroy();
        }
        adView = new MaxAdView(AD_UNIT_ID, activity.getApplicationContext());
        // Asks MAX for an adaptive banner rather than a fixed-size one.
        adView.setExtraParameter("adaptive_banner", "true");
        adView.setListener(this);
        adView.loadAd();
    }


    @Override
    public void destroy() {
        if (adView != null) {
            // Cleared so the getters fall back to their defaults once the ad is gone.
            currentAd = null;
            container.removeView(adView);
            adView.stopAutoRefresh();
            adView.destroy();
        }
        showing = false;
        ready = false;
    }

    @Override
    public String getAdFormat() {
        return currentAd != null ? currentAd.getFormat().getDisplayName().toLowerCase() : "";
    }

    @Override
    public double getAdRevenue() {
        // Revenue for the impression scaled by 1000 to a per-thousand figure, so 0.0025 becomes
        // 2.5. Returns 0 before a load.
        return currentAd != null ? currentAd.getRevenue() * 1000 : 0;
    }

    @Override
    public String getAdSourceId() {
        return currentAd != null ? currentAd.getNetworkPlacement() : "";
    }

    @Override
    public String getAdUnit() {
        // Before a load, returns the unit id from loadBanner so failure reports still name the
        // unit that was requested.
        return currentAd != null ? currentAd.getAdUnitId() : adUnitId;
    }

    @Override
    public String getNetworkName() {
        return currentAd != null ? currentAd.getNetworkName() : "";
    }

    @Override
    public String getPlacement() {
        return currentAd != null ? currentAd.getAdValue("network_placement", "") : "";
    }

    @Override
    public String getSessionId() {
        return tracker.getSessionId();
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        tracker.onAdClicked();
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        ready = false;
        showing = false;
        tracker.onAdShowFailed(String.valueOf(error.getCode()), error.getMessage());
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        // Cleared on display, so a second showAd call is refused. Showing stays true until the ad
        // is hidden, fails to display or is destroyed.
        ready = false;
        tracker.onAdFinished();
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        ready = false;
        showing = false;
        // Hiding ends this view's life: it is detached and destroyed, so showing again needs a new
        // loadBanner.
        container.removeView(adView);
        adView.stopAutoRefresh();
        adView.destroy();
        tracker.onAdClose();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        ready = false;
        tracker.onAdLoadFailed(String.valueOf(error.getCode()), error.getMessage());
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        ready = true;
        currentAd = ad;
        // Passing this lets the tracker read the getters above, which now reflect the loaded ad.
        tracker.onAdLoaded(this);
    }

    @Override
    public void setScenes(String scenes) {
        tracker.setScenes(scenes);
    }

    @Override
    public void showAd() {
        if (!isReady()) {
            Logger2.error("ApplovinMaxAdSdk", UtilsApi.getRString(R.string.AMaxAd_Please_Load));
            return;
        }
        // Keeps the same view from being added to the container twice.
        if (showing) {
            Logger2.info("ApplovinMaxAdSdk", UtilsApi.getRString(R.string.AMaxAd_Showing));
            return;
        }
        showing = true;
        container.addView(adView, layoutParams);
    }

    @Override
    public void showNativeAd(ViewGroup container, ViewGroup.LayoutParams layoutParams, boolean needCloseBtn) {
        Logger2.error("ApplovinMaxAdSdk", "Please call showAd method");
    }
}

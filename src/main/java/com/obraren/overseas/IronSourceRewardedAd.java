/*
 * Adapts IronSource rewarded video to AdSource. There is no explicit load request. loadAd
 * registers this object and an impression listener, then initialises the rewarded unit. Loading is
 * observed either through availability changes or through a video that is already available when
 * loadAd runs. The loaded flag stops the availability callback from reporting a load again once
 * one has been reported. Click, open, reward, close and show-failure callbacks go to the
 * forwarder, and readiness is read from the SDK.
 */
package com.obraren.overseas;

import android.app.Activity;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.base.utils.Logger2;
import com.obraren.seahorsesdk.base.utils.UtilsApi;
import com.obraren.seahorsesdk.module.ad.AdListener;
import com.obraren.seahorsesdk.module.ad.AdSource;

public class IronSourceRewardedAd extends AdSource implements RewardedVideoListener {
    public static final int REWARDED_TYPE = 262176;

    /**
     * Set when a load is first reported. After that, availability changes no longer reach the
     * forwarder.
     */
    private boolean loaded = false;
    private AdReportListener forwarder;
    private String appKey;
    private ImpressionData impressionData;
    private ImpressionDataListener impressionListener;

    public IronSourceRewardedAd(String scenes, AdListener adListener) {
        this.adType = REWARDED_TYPE;
        this.forwarder = new AdReportListener(adListener, REWARDED_TYPE, scenes);
    }

    @Override
    public void destroy() {
        impressionData = null;
        IronSource.removeImpressionDataListener(impressionListener);
    }

    @Override
    public double getAdRevenue() {
        // A revenue of 0.01 becomes 10.0, and a missing impression or null revenue gives 0.
        if (impressionData != null && impressionData.getRevenue() != null) {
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
        // Asks the SDK directly, so this follows current availability even after loaded has been
        // set.
        return IronSource.isRewardedVideoAvailable();
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
        forwarder.onAdClicked();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        forwarder.onAdClose();
    }

    @Override
    public void onRewardedVideoAdEnded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {
        // Opening the video is reported as finished. The reward arrives separately through
        // onAdRewarded.
        forwarder.onAdFinished();
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        forwarder.onAdRewarded();
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
        forwarder.onAdShowFailed(String.valueOf(ironSourceError.getErrorCode()), ironSourceError.getErrorMessage());
    }

    @Override
    public void onRewardedVideoAdStarted() {

    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        // For example, a first call with true reports a load and sets loaded. A call with false
        // before any load reports a failure with a fixed code each time it happens. Once loaded,
        // neither value reports anything.
        if (available) {
            if (!loaded) {
                loaded = true;
                forwarder.onAdLoaded(this);
            }
        } else if (!loaded) {
            forwarder.onAdLoadFailed("-1000", "未知原因");
            Logger2.error("IronsourceRewardedAd", UtilsApi.getRString(R.string.ISAd_Load_Error));
        }
    }

    @Override
    public void setScenes(String scenes) {
        forwarder.setScenes(scenes);
    }

    @Override
    public void showAd() {
        if (!isReady()) {
            Logger2.error("IronsourceRewardedAd", UtilsApi.getRString(R.string.ISAd_APlease_Load));
            return;
        }
        IronSource.showRewardedVideo();
    }

    @Override
    public void showNativeAd(ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams, boolean needClose) {

    }

    public void loadAd(final Activity activity, String AppKey) {
        this.appKey = AppKey;
        forwarder.setRequestTime(System.currentTimeMillis());
        // The video listener and the impression hook are attached before init, so callbacks raised
        // from init onward reach this object.
        IronSource.setRewardedVideoListener(this);
        impressionListener = new ImpressionDataListener() {
            @Override
            public void onImpressionSuccess(ImpressionData impressionData) {
                // Only the start of the rewarded unit's name is matched.
                if (String.valueOf(impressionData.getAdUnit()).toLowerCase().startsWith("rewarded")) {
                    IronSourceRewardedAd.this.impressionData = impressionData;
                }
            }
        };
        IronSource.addImpressionDataListener(impressionListener);
        IronSource.init(activity, AppKey, IronSource.AD_UNIT.REWARDED_VIDEO);
        // This covers a video that was already available when loadAd ran, since the availability
        // callback then has no change to report.
        if (isReady()) {
            loaded = true;
            forwarder.onAdLoaded(this);
        }
    }

    @Override
    public String getAdFormat() {
        return "reward";
    }

    @Override
    public String getAdSourceId() {
        return "";
    }
}

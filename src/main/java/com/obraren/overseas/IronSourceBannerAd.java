/*
 * Wraps one IronSource banner as an AdSource. loadAd creates the banner layout, hooks this object
 * up as its listener along with an impression listener, and asks the SDK to load. Load callbacks
 * set the loaded flag and report through the forwarder. showAd then adds the layout to the
 * container given at construction, using the stored layout params. Dismissal or destroy removes
 * the view, destroys the banner and clears the flags, so showing again needs a new load. The
 * revenue, unit, network and placement getters fall back to the key or to empty strings until a
 * banner impression arrives.
 */
package com.obraren.overseas;

import android.app.Activity;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.base.utils.Logger2;
import com.obraren.seahorsesdk.base.utils.UtilsApi;
import com.obraren.seahorsesdk.module.ad.AdListener;
import com.obraren.seahorsesdk.module.ad.AdSource;

public class IronSourceBannerAd extends AdSource implements BannerListener {
    public static final int BANNER_TYPE = 262146;

    /**
     * loaded gates showAd through isReady, and showing keeps the same layout from being added to
     * the container twice.
     */
    private boolean loaded;
    private boolean showing;
    private ViewGroup container;
    private ViewGroup.LayoutParams layoutParams;
    private IronSourceBannerLayout bannerLayout;
    /**
     * Receives each state change and reports it with the banner type and the scene passed to the
     * constructor.
     */
    private AdReportListener forwarder;
    private ImpressionData impressionData;
    private ImpressionDataListener impressionListener;
    private String appKey;

    public IronSourceBannerAd(AdListener adListener, ViewGroup viewGroup, ViewGroup.LayoutParams params, String scenes) {
        this.forwarder = new AdReportListener(adListener, BANNER_TYPE, scenes);
        this.adType = BANNER_TYPE;
        this.container = viewGroup;
        this.layoutParams = params;
    }

    @Override
    public void destroy() {
        // If no layout was ever created there is nothing to detach, so only the flags below are
        // reset.
        if (bannerLayout != null) {
            container.removeView(bannerLayout);
            impressionData = null;
            IronSource.removeImpressionDataListener(impressionListener);
            IronSource.destroyBanner(bannerLayout);
        }
        this.loaded = false;
        this.showing = false;
    }

    @Override
    public double getAdRevenue() {
        if (impressionData != null && impressionData.getRevenue() != null) {
            // The stored revenue is scaled by 1000. A reported 0.0025 becomes 2.5, and a missing
            // impression or null revenue gives 0.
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
        // Before any banner impression, the key from the last loadAd stands in for the unit. It is
        // null if loadAd was never called.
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
        return loaded;
    }

    @Override
    public void onBannerAdClicked() {
        forwarder.onAdClicked();
    }

    @Override
    public void onBannerAdLeftApplication() {

    }

    @Override
    public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
        loaded = false;
        // The numeric error code is passed on as text, so a code of 42 becomes "42".
        forwarder.onAdLoadFailed(String.valueOf(ironSourceError.getErrorCode()), ironSourceError.getErrorMessage());
    }

    @Override
    public void onBannerAdLoaded() {
        loaded = true;
        forwarder.onAdLoaded(this);
    }

    @Override
    public void onBannerAdScreenDismissed() {
        loaded = false;
        showing = false;
        // Unlike destroy, this keeps the impression listener and the last impression, so the
        // revenue getters still answer after the close is reported.
        container.removeView(bannerLayout);
        IronSource.destroyBanner(bannerLayout);
        forwarder.onAdClose();
    }

    @Override
    public void onBannerAdScreenPresented() {

    }

    @Override
    public void setScenes(String scenes) {
        forwarder.setScenes(scenes);
    }

    @Override
    public void showAd() {
        if (!isReady()) {
            Logger2.error("IronsourceAdSdk", UtilsApi.getRString(R.string.ISAd_APlease_Load));
            return;
        }
        // A second call while the banner is already attached only logs, so addView never runs
        // twice for one child view.
        if (showing) {
            Logger2.info("ApplovinMaxAdSdk", UtilsApi.getRString(R.string.AMaxAd_Showing));
            return;
        }
        showing = true;
        // The finished report is sent as soon as the view is attached, not on a later SDK
        // callback.
        container.addView(bannerLayout, layoutParams);
        forwarder.onAdFinished();
    }

    @Override
    public void showNativeAd(ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams, boolean needClose) {
        Logger2.error("ApplovinMaxAdSdk", "Please call showAd method");
    }

    /**
     * The banner listener is attached before loadBanner so load callbacks reach this object. A
     * banner from an earlier call is destroyed first, with its impression listener.
     */
    public void loadAd(final Activity activity, final String AppKey) {
        this.appKey = AppKey;
        forwarder.setRequestTime(System.currentTimeMillis());
        // init runs on every load and names only the banner unit. The activity is also needed
        // below to create the layout.
        IronSource.init(activity, AppKey, IronSource.AD_UNIT.BANNER);
        if (bannerLayout != null) {
            destroy();
        }
        // The size is the fixed standard banner. The constructor's layout params only decide how
        // it sits in the container.
        bannerLayout = IronSource.createBanner(activity, ISBannerSize.BANNER);
        bannerLayout.setBannerListener(this);
        impressionListener = new ImpressionDataListener() {
            @Override
            public void onImpressionSuccess(ImpressionData impressionData) {
                // The latest banner impression wins. The revenue, unit, network and placement
                // getters all read it.
                if ("banner".equalsIgnoreCase(impressionData.getAdUnit())) {
                    IronSourceBannerAd.this.impressionData = impressionData;
                }
            }
        };
        IronSource.addImpressionDataListener(impressionListener);
        IronSource.loadBanner(bannerLayout);
    }

    @Override
    public String getAdFormat() {
        return "banner";
    }

    @Override
    public String getAdSourceId() {
        return "";
    }
}

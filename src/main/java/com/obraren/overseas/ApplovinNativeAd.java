/*
 * Loads an AppLovin MAX native ad through a MaxNativeAdLoader and places the rendered view into a
 * container the caller passes to showNativeAd, optionally with a close icon over it. The loader's
 * anonymous listener sets the ready flag, stores the MaxAd and its view, and then hands this
 * object to an AdAnalyticsListener tracker that can read the getters. Unlike the other formats,
 * the impression is reported by showNativeAd itself right after the view is attached, and closing
 * happens only through the close icon or destroy. showAd shows nothing; it only logs an error
 * pointing callers to showNativeAd.
 */
package com.obraren.overseas;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.base.utils.Logger2;
import com.obraren.seahorsesdk.base.utils.UtilsApi;
import com.obraren.seahorsesdk.module.ad.AdListener;
import com.obraren.seahorsesdk.module.ad.AdSource;

public class ApplovinNativeAd extends AdSource {
    /**
     * Passed to the tracker as the ad type; its low 16 bits are 8.
     */
    public static final int NATIVE_AD_TYPE = 65544;
    private MaxAd currentAd;
    private ViewGroup container;
    private ViewGroup.LayoutParams layoutParams;
    private String adUnitId;
    private boolean showing;
    private boolean ready;
    private boolean needClose;
    /**
     * Kept from loadNative because the close icon and its layout are built on this activity at
     * show time.
     */
    private Activity activity;
    private MaxNativeAdLoader nativeLoader;
    private MaxNativeAdView nativeAdView;
    private AdAnalyticsListener tracker;

    public ApplovinNativeAd(String scenes, AdListener listener) {
        this.adType = NATIVE_AD_TYPE;
        this.tracker = new AdAnalyticsListener(listener, adType, scenes);
    }

    public void loadNative(Activity activity, String AD_UNIT_ID) {
        this.activity = activity;
        this.adUnitId = AD_UNIT_ID;
        tracker.setRequestStart(System.currentTimeMillis());
        nativeLoader = new MaxNativeAdLoader(AD_UNIT_ID, activity);
        nativeLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdClicked(MaxAd ad) {
                tracker.onAdClicked();
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                // Set to false on failure so a later showNativeAd is refused.
                ready = false;
                tracker.onAdLoadFailed(String.valueOf(error.getCode()), error.getMessage());
            }

            @Override
            public void onNativeAdLoaded(final MaxNativeAdView adView, MaxAd ad) {
                ready = true;
                currentAd = ad;
                // The view handed over by the loader is the one showNativeAd attaches. It stays
                // null until a load succeeds.
                nativeAdView = adView;
                tracker.onAdLoaded(ApplovinNativeAd.this);
            }
        });
        nativeLoader.loadAd();
    }

    @Override
    public void destroy() {
        if (nativeAdView != null) {
            // The container is only set by a successful showNativeAd, so it is null if the ad was
            // never shown.
            if (container != null) {
                container.removeView(nativeAdView);
            }
            // Recycled and dropped, and ready is cleared below, so this ad cannot be shown again;
            // a fresh loadNative is needed.
            nativeAdView.recycle();
            nativeAdView = null;
            currentAd = null;
        }
        if (nativeLoader != null) {
            nativeLoader.destroy();
            nativeLoader = null;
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
        // Revenue for the impression times 1000, so 0.003 becomes 3.0. Returns 0 before a load.
        return currentAd != null ? currentAd.getRevenue() * 1000 : 0;
    }

    @Override
    public String getAdSourceId() {
        return currentAd != null ? currentAd.getNetworkPlacement() : "";
    }

    @Override
    public String getAdUnit() {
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
    public void setScenes(String scenes) {
        tracker.setScenes(scenes);
    }

    @Override
    public void showAd() {
        Logger2.error("ApplovinMaxAdSdk", "原生广告，请调用showNativeAd()方法");
    }

    @Override
    public void showNativeAd(ViewGroup container, ViewGroup.LayoutParams layoutParams, boolean needCloseBtn) {
        if (!isReady()) {
            Logger2.error("ApplovinMaxAdSdk", UtilsApi.getRString(R.string.AMaxAd_Please_Load));
            return;
        }
        if (showing) {
            Logger2.info("ApplovinMaxAdSdk", UtilsApi.getRString(R.string.AMaxAd_Showing));
            return;
        }
        // Stored only when the show goes ahead, so destroy and the close icon act on the container
        // that holds the ad.
        this.container = container;
        this.layoutParams = layoutParams;
        this.needClose = needCloseBtn;
        showing = true;
        // Any earlier content of the container is cleared so the ad is the only thing in it.
        container.removeAllViews();

        container.addView(nativeAdView, layoutParams);
        // The close icon sits in a RelativeLayout that gets the same layout params as the ad and
        // is added after it, so it lies over the ad's top-right corner when the container stacks
        // its children.
        if (needCloseBtn && this.needClose && activity != null) {
            RelativeLayout relativeLayout = new RelativeLayout(activity);

            ImageView closeImage = new ImageView(activity);
            closeImage.setImageResource(R.mipmap.native_ad_close);
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the whole container, removing both the ad and the icon, and resets
                    // both flags. A new load is then needed before showing again. The view itself
                    // is not recycled here.
                    ApplovinNativeAd.this.container.removeAllViews();
                    tracker.onAdClose();
                    ready = false;
                    showing = false;
                }
            });
            RelativeLayout.LayoutParams closeImageLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            closeImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeLayout.addView(closeImage, closeImageLayoutParams);
            container.addView(relativeLayout, layoutParams);
        }
        // The impression is reported here when the view is attached, not from a MAX callback.
        tracker.onAdFinished();
    }
}

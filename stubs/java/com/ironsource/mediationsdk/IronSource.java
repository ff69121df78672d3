// Stand-in for the IronSource SDK (com.ironsource.mediationsdk.*): the static facade, answering on the main Looper.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the listeners and the state of each unit. Init and loads fill on the main Looper; a show
 * uses up the fill at once and plays its callbacks on the main Looper.
 */
public final class IronSource {

    /**
     * The ad units init can start.
     */
    public enum AD_UNIT {
        REWARDED_VIDEO, INTERSTITIAL, BANNER
    }

    private static final int ERROR_NOT_INITIALIZED = 1;
    private static final int ERROR_NO_ADS = 2;

    private static final List<ImpressionDataListener> impressionListeners = new ArrayList<>();
    private static RewardedVideoListener rewardedListener;
    private static InterstitialListener interstitialListener;
    private static String appKey;
    private static String userId;
    private static boolean trackNetworkState;
    private static boolean rewardedAvailable;
    private static boolean interstitialReady;

    private IronSource() {
    }

    private static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * There is no advertiser id here.
     */
    public static String getAdvertiserId(Context context) {
        // This always gives null; the real SDK returns the device's advertising id.
        return null;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
        // The flag is only kept, and nothing here watches the network.
        trackNetworkState = track;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static synchronized void addImpressionDataListener(ImpressionDataListener listener) {
        impressionListeners.add(listener);
    }

    public static synchronized void removeImpressionDataListener(ImpressionDataListener listener) {
        impressionListeners.remove(listener);
    }

    /**
     * Keeps the app key. With REWARDED_VIDEO a video is loaded: availability is false on return and
     * turns true on the main Looper, or stays false if the app key is empty.
     */
    public static void init(Activity activity, String key, AD_UNIT... units) {
        appKey = key;
        for (AD_UNIT unit : units) {
            if (unit == AD_UNIT.REWARDED_VIDEO) {
                rewardedAvailable = false;
                runOnMain(() -> {
                    rewardedAvailable = !TextUtils.isEmpty(appKey);
                    if (rewardedListener != null) {
                        rewardedListener.onRewardedVideoAvailabilityChanged(rewardedAvailable);
                    }
                });
            }
        }
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedAvailable;
    }

    /**
     * Plays opened, started, the impression, ended, rewarded, closed; or show failed if no video is
     * available.
     */
    public static void showRewardedVideo() {
        final boolean available = rewardedAvailable;
        final RewardedVideoListener listener = rewardedListener;
        // Availability stays false after a show, because no next video is loaded and no
        // availability change is reported, unlike the real SDK's automatic reload.
        rewardedAvailable = false;
        if (listener == null) {
            return;
        }
        runOnMain(() -> {
            if (!available) {
                listener.onRewardedVideoAdShowFailed(new IronSourceError(ERROR_NO_ADS, "No rewarded video available"));
                return;
            }
            Placement placement = new Placement();
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoAdStarted();
            notifyImpression(AD_UNIT.REWARDED_VIDEO);
            listener.onRewardedVideoAdEnded();
            listener.onRewardedVideoAdRewarded(placement);
            listener.onRewardedVideoAdClosed();
        });
    }

    /**
     * Not ready on return; ready on the main Looper, or a load failure if init has no app key.
     */
    public static void loadInterstitial() {
        interstitialReady = false;
        runOnMain(() -> {
            if (interstitialListener == null) {
                return;
            }
            if (TextUtils.isEmpty(appKey)) {
                interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(ERROR_NOT_INITIALIZED, "Not initialized"));
                return;
            }
            interstitialReady = true;
            interstitialListener.onInterstitialAdReady();
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /**
     * Plays opened, show succeeded, the impression, closed; or show failed if none is ready.
     */
    public static void showInterstitial() {
        final boolean ready = interstitialReady;
        final InterstitialListener listener = interstitialListener;
        interstitialReady = false;
        if (listener == null) {
            return;
        }
        runOnMain(() -> {
            if (!ready) {
                listener.onInterstitialAdShowFailed(new IronSourceError(ERROR_NO_ADS, "No interstitial ready"));
                return;
            }
            listener.onInterstitialAdOpened();
            listener.onInterstitialAdShowSucceeded();
            notifyImpression(AD_UNIT.INTERSTITIAL);
            listener.onInterstitialAdClosed();
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    /**
     * Loads on the main Looper, then reports the impression; a load failure if init has no app key.
     */
    public static void loadBanner(final IronSourceBannerLayout layout) {
        runOnMain(() -> {
            BannerListener listener = layout.getListener();
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(appKey)) {
                listener.onBannerAdLoadFailed(new IronSourceError(ERROR_NOT_INITIALIZED, "Not initialized"));
                return;
            }
            layout.setLoaded(true);
            listener.onBannerAdLoaded();
            notifyImpression(AD_UNIT.BANNER);
        });
    }

    /**
     * The layout stops reporting anything.
     */
    public static void destroyBanner(IronSourceBannerLayout layout) {
        // Only the loaded flag and the listener are cleared; the layout is not removed from its
        // parent as in the real SDK.
        layout.setLoaded(false);
        layout.setBannerListener(null);
    }

    /**
     * The impression data here is fixed for each unit and not taken from any real auction.
     */
    private static void notifyImpression(AD_UNIT unit) {
        ImpressionData data;
        switch (unit) {
            case REWARDED_VIDEO:
                data = new ImpressionData("rewarded_video", appKey, "ironSource", "DefaultRewardedVideo", 0.01);
                break;
            case INTERSTITIAL:
                data = new ImpressionData("interstitial", appKey, "ironSource", "DefaultInterstitial", 0.004);
                break;
            default:
                data = new ImpressionData("banner", appKey, "ironSource", "DefaultBanner", 0.0025);
                break;
        }
        List<ImpressionDataListener> listeners;
        synchronized (IronSource.class) {
            listeners = new ArrayList<>(impressionListeners);
        }
        for (ImpressionDataListener listener : listeners) {
            listener.onImpressionSuccess(data);
        }
    }
}

// Stand-in for the AppLovin MAX SDK (com.applovin.*): what the interstitial and rewarded ads share.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * A full-screen ad of one unit. Load and show answer on the main Looper; a fill is used up by one
 * show.
 */
abstract class FullscreenAd {
    final String adUnitId;
    private final MaxAdFormat format;
    MaxAdListener listener;
    private MaxAd ad;

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Drops any earlier fill, then fills on the main Looper. An empty unit id fails the load.
     */
    public void loadAd() {
        ad = null;
        runOnMain(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdLoadFailed(adUnitId, new MaxError(-1, "Ad unit id is empty"));
                return;
            }
            // Every load with a non-empty unit id fills here, while the SDK can also report
            // onAdLoadFailed, for example when no network has an ad.
            ad = new MaxAd(adUnitId, format);
            listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    /**
     * Uses up the fill at once, so isReady is false on return; the callbacks follow on the main
     * Looper. Without a fill, onAdDisplayFailed is called instead.
     */
    public void showAd() {
        final MaxAd shown = ad;
        final MaxAdListener target = listener;
        ad = null;
        if (target == null) {
            return;
        }
        runOnMain(() -> {
            if (shown == null) {
                target.onAdDisplayFailed(null, new MaxError(-2, "No ad is ready to show"));
            } else {
                play(target, shown);
            }
        });
    }

    /**
     * Calls the listener in the order a user sees the ad.
     */
    abstract void play(MaxAdListener target, MaxAd shown);

    public void destroy() {
        listener = null;
        ad = null;
    }
}

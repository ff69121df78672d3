// Stand-in for the AppLovin MAX SDK (com.applovin.*): an interstitial ad.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

/**
 * An interstitial: a show is displayed, then hidden.
 */
public class MaxInterstitialAd extends FullscreenAd {

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        // The activity argument is ignored here.
        super(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    @Override
    void play(MaxAdListener target, MaxAd shown) {
        // Both calls run back to back in one main-Looper task here, while with the SDK onAdHidden
        // waits until the user closes the ad.
        target.onAdDisplayed(shown);
        target.onAdHidden(shown);
    }
}

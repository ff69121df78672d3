// Stand-in for the AppLovin MAX SDK (com.applovin.*): callbacks of a full-screen or banner ad.
package com.applovin.mediation;

/**
 * Load, display and click callbacks. All run on the main Looper.
 */
public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayed(MaxAd ad);

    void onAdDisplayFailed(MaxAd ad, MaxError error);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);
}

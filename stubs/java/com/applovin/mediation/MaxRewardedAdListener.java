// Stand-in for the AppLovin MAX SDK (com.applovin.*): callbacks of a rewarded ad.
package com.applovin.mediation;

/**
 * Adds the video and reward callbacks to those of any ad.
 */
public interface MaxRewardedAdListener extends MaxAdListener {
    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}

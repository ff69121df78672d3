/*
 * Callbacks for one ad's life: load result, show failure, click, impression, reward and close;
 * failure callbacks carry a numeric code string and a message.
 */
package com.obraren.seahorsesdk.module.ad;

/**
 * Ad callbacks, from loading to closing. Codes are numeric strings.
 */
public interface AdListener {

    void onAdLoaded(AdSource adSource);

    void onAdLoadFailed(String code, String msg);

    void onAdShowFailed(String code, String msg);

    void onAdClicked();

    void onAdClose();

    /**
     * The ad was shown (the impression).
     */
    void onAdFinished();

    void onAdRewarded();
}

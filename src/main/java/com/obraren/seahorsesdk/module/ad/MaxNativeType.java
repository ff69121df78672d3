package com.obraren.seahorsesdk.module.ad;

/**
 * Layout values for SeaHorseAd.configNativeView, passed to MaxAdSdk.showNativeAd.
 */
public @interface MaxNativeType {
    // Template Native
    int TEMPLATE = 1;
    // Manual Native
    int MANUAL = 2;


}

/*
 * A plain instance is a listener that ignores every ad event. Any method added to AdListener needs
 * a body here, or this class and its subclasses stop compiling.
 */
package com.obraren.seahorsesdk.module.ad;

/**
 * Does nothing by default, so subclasses override only the callbacks they need.
 */
public class AdListenerImp implements AdListener {

    @Override
    public void onAdLoaded(AdSource adSource) {
    }

    @Override
    public void onAdLoadFailed(String code, String msg) {
    }

    @Override
    public void onAdShowFailed(String code, String msg) {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public void onAdFinished() {
    }

    @Override
    public void onAdRewarded() {
    }
}

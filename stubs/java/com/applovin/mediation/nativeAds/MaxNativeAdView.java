// Stand-in for the AppLovin MAX SDK (com.applovin.*): the view of a loaded native ad.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;

/**
 * A native ad's view. performClick reports a click until the view is recycled.
 */
public class MaxNativeAdView extends FrameLayout {
    private MaxAd ad;
    private MaxNativeAdListener listener;

    MaxNativeAdView(Context context, MaxAd ad, MaxNativeAdListener listener) {
        super(context);
        this.ad = ad;
        this.listener = listener;
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (ad != null && listener != null) {
            listener.onNativeAdClicked(ad);
            return true;
        }
        return handled;
    }

    /**
     * Releases the ad; later clicks report nothing.
     */
    public void recycle() {
        ad = null;
        listener = null;
        removeAllViews();
    }
}

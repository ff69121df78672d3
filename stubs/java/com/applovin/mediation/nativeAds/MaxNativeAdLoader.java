// Stand-in for the AppLovin MAX SDK (com.applovin.*): loads native ads as ready views.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;

/**
 * Each load delivers a new MaxNativeAdView on the main Looper.
 */
public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * A load still on its way reports nothing.
     */
    public void destroy() {
        listener = null;
    }

    /**
     * Fills on the main Looper; an empty unit id fails the load.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onNativeAdLoadFailed(adUnitId, new MaxError(-1, "Ad unit id is empty"));
                return;
            }
            MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.NATIVE);
            // The view is an empty FrameLayout here, with no title, icon or media, while the SDK's
            // view shows the ad's assets.
            listener.onNativeAdLoaded(new MaxNativeAdView(context, ad, listener), ad);
        });
    }
}

// Stand-in for the AppLovin MAX SDK (com.applovin.*): a banner view.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

/**
 * A banner view. It fills on the main Looper and reports one display per fill once it is both
 * filled and attached to a window. performClick reports a click on a filled banner.
 */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAd ad;
    private boolean displayed;
    private boolean autoRefresh = true;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        setClickable(true);
    }

    /**
     * Accepted and ignored.
     */
    public void setExtraParameter(String key, String value) {
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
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
                listener.onAdLoadFailed(adUnitId, new MaxError(-1, "Ad unit id is empty"));
                return;
            }
            ad = new MaxAd(adUnitId, MaxAdFormat.BANNER);
            displayed = false;
            listener.onAdLoaded(ad);
            display();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        new Handler(Looper.getMainLooper()).post(this::display);
    }

    private void display() {
        if (ad != null && !displayed && listener != null && isAttachedToWindow()) {
            displayed = true;
            listener.onAdDisplayed(ad);
        }
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (ad != null && listener != null) {
            listener.onAdClicked(ad);
            return true;
        }
        return handled;
    }

    public void startAutoRefresh() {
        // Only records the flag here; no banner is ever reloaded on a timer, while the SDK
        // refreshes a loaded banner periodically while auto refresh is on.
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    /**
     * Test hook: whether auto refresh is on (it is at first).
     */
    public boolean isAutoRefreshEnabled() {
        return autoRefresh;
    }

    public void destroy() {
        listener = null;
        ad = null;
        autoRefresh = false;
    }
}

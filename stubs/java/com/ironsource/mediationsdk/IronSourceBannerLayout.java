// Stand-in for the IronSource SDK (com.ironsource.mediationsdk.*): a banner view.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

/**
 * A banner view made by IronSource.createBanner. performClick reports a click once the banner is
 * loaded and until it is destroyed.
 */
public class IronSourceBannerLayout extends FrameLayout {
    private BannerListener listener;
    private boolean loaded;

    IronSourceBannerLayout(Activity activity) {
        super(activity);
        setClickable(true);
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    BannerListener getListener() {
        return listener;
    }

    void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Here clicks come only from performClick; in IronSource's SDK the ad content reports them.
     */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (loaded && listener != null) {
            listener.onBannerAdClicked();
            return true;
        }
        return handled;
    }
}

// Stand-in for the AppLovin MAX SDK (com.applovin.*): a rewarded ad, one object per unit id.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * A rewarded ad: a show is displayed, the video starts, the user is rewarded, the video completes,
 * and the ad is hidden.
 */
public class MaxRewardedAd extends FullscreenAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.REWARDED);
    }

    /**
     * The same object for the same unit id until it is destroyed.
     */
    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = INSTANCES.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            INSTANCES.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    void play(MaxAdListener target, MaxAd shown) {
        // The whole sequence runs in one main-Looper task with no video, and every show ends
        // rewarded. With the SDK these calls are spread over playback.
        MaxRewardedAdListener rewarded = (MaxRewardedAdListener) target;
        rewarded.onAdDisplayed(shown);
        rewarded.onRewardedVideoStarted(shown);
        rewarded.onUserRewarded(shown, new MaxReward());
        rewarded.onRewardedVideoCompleted(shown);
        rewarded.onAdHidden(shown);
    }

    @Override
    public void destroy() {
        super.destroy();
        synchronized (MaxRewardedAd.class) {
            INSTANCES.remove(adUnitId);
        }
    }
}

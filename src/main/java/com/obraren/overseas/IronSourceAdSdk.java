/*
 * Static entry points that set up the IronSource user identity and start rewarded, banner and
 * interstitial loads. initIronSource picks the user id, falling back from the advertiser id to the
 * Android id, and turns on network-state tracking. Each load method rejects a null activity, a
 * null listener or an empty key with a logged error. Otherwise it builds a fresh ad object for the
 * scene and hands it the key. Nothing is returned or kept here, so the caller reaches the ad
 * object only through its listener.
 */
package com.obraren.overseas;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.IronSource;
import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.base.utils.Logger2;
import com.obraren.seahorsesdk.base.utils.UtilsApi;
import com.obraren.seahorsesdk.module.ad.AdListener;

public class IronSourceAdSdk {
    /**
     * 初始化
     */
    public static void initIronSource(Context context) {
        // An empty or null advertiser id is replaced below, so setUserId then receives the Android
        // id instead.
        String userId = IronSource.getAdvertiserId(context);
        //userId为空时改为使用androidId
        if (TextUtils.isEmpty(userId)) {
            userId = UtilsApi.getAndroidId(context);
        }
        IronSource.setUserId(userId);
        IronSource.shouldTrackNetworkState(context, true);
    }

    /**
     * 加载激励视频
     *
     * @param scenes             广告场景
     */
    public static void loadRewardedAd(Activity activity, String Key, String scenes, AdListener adListener) {
        if (activity == null || adListener == null || TextUtils.isEmpty(Key)) {
            Logger2.error("IronsourceAdSdk", UtilsApi.getRString(R.string.ISAd_Rewarded_Null));
            return;
        }
        // A new object is made on each call, so two calls give two independent ads with their own
        // forwarders.
        IronSourceRewardedAd rewardedAd = new IronSourceRewardedAd(scenes, adListener);
        rewardedAd.loadAd(activity, Key);
    }

    /**
     * 加载横幅广告
     *
     * @param scenes             广告场景
     * @param viewGroup          封装广告视图的容器
     * @param params             广告位参数
     */
    public static void loadBannerAd(Activity activity, String Key, String scenes, ViewGroup viewGroup,
                                    ViewGroup.LayoutParams params, AdListener adListener) {
        if (activity == null || adListener == null || TextUtils.isEmpty(Key)) {
            Logger2.error("IronsourceAdSdk", UtilsApi.getRString(R.string.ISAd_Interstitial_Null));
            return;
        }
        IronSourceBannerAd bannerAd = new IronSourceBannerAd(adListener, viewGroup, params, scenes);
        bannerAd.loadAd(activity, Key);
    }

    /**
     * 加载插屏广告
     *
     * @param scenes             广告场景
     */
    public static void loadInterstitialAd(Activity activity, String Key, String scenes, AdListener adListener) {
        if (activity == null || adListener == null || TextUtils.isEmpty(Key)) {
            Logger2.error("IronsourceAdSdk", UtilsApi.getRString(R.string.ISAd_Interstitial_Null));
            return;
        }
        IronSourceInterstitialAd interstitialAd = new IronSourceInterstitialAd(scenes, adListener);
        interstitialAd.loadAd(activity, Key);
    }
}

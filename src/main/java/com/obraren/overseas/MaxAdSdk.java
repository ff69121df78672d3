/*
 * Static entry points for AppLovin MAX ads. initialize sets verbose logging from the SDK debug
 * flag, a user identifier and the max mediation provider, then starts the AppLovin SDK. Each show
 * method checks its required arguments and, if any is missing, logs a localized message and
 * returns. Otherwise it creates a new ad object of the matching format and loads it on the given
 * activity with the ad unit id. Nothing is cached between calls, so each call loads a fresh ad.
 */
package com.obraren.overseas;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.base.utils.Logger2;
import com.obraren.seahorsesdk.base.utils.UtilsApi;
import com.obraren.seahorsesdk.core.SeaHorseSdk;
import com.obraren.seahorsesdk.module.ad.AdListener;
import com.obraren.seahorsesdk.module.ad.MaxNativeType;

public class MaxAdSdk {

    public static void initialize(Context context) {
        AppLovinSdk.getInstance(context).getSettings().setVerboseLogging(SeaHorseSdk.isDebug());
        // Same format as the AppsFlyer customer user id, so both SDKs see one id per device.
        String userIdentifier = String.format("%s-%s", SeaHorseSdk.getPrdId(), UtilsApi.getAndroidId(context));
        AppLovinSdk.getInstance(context).setUserIdentifier(userIdentifier);
        AppLovinSdk.getInstance(context).setMediationProvider("max");
        AppLovinSdk.initializeSdk(context, configuration -> {
            onSdkInitialized(configuration);
        });
    }

    private static void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
    }

    public static void showRewardedAd(Activity activity, String AD_UNIT_ID, String scenes, AdListener adListener) {
        // scenes is not checked and may be null or empty.
        if (activity == null || adListener == null || TextUtils.isEmpty(AD_UNIT_ID)) {
            Logger2.logInfo("ApplovinMaxAdSdk", UtilsApi.getRString(R.string.AMaxAd_Rewarded_Null));
        } else {
            ApplovinRewardedAd ad = new ApplovinRewardedAd(scenes, adListener);
            ad.loadRewarded(activity, AD_UNIT_ID);
        }
    }

    public static void showInterstitialAd(Activity activity, String AD_UNIT_ID, String scenes, AdListener adListener) {
        if (activity == null || adListener == null || TextUtils.isEmpty(AD_UNIT_ID)) {
            Logger2.logInfo("ApplovinMaxAdSdk", UtilsApi.getRString(R.string.AMaxAd_Interstitial_Null));
        } else {
            ApplovinInterstitialAd ad = new ApplovinInterstitialAd(scenes, adListener);
            ad.loadInterstitial(activity, AD_UNIT_ID);
        }
    }

    public static void showBannerAd(Activity activity, String AD_UNIT_ID, AdListener adListener, ViewGroup container, ViewGroup.LayoutParams layoutParams) {
        // A banner also needs a container and layout params to place its view, and it takes no
        // scenes argument.
        if (activity == null || adListener == null || container == null ||  layoutParams == null|| TextUtils.isEmpty(AD_UNIT_ID)) {
            Logger2.logInfo("ApplovinMaxAdSdk", UtilsApi.getRString(R.string.AMaxAd_Banner_Null));
        } else {
            ApplovinBannerAd ad = new ApplovinBannerAd(adListener, container, layoutParams);
            ad.loadBanner(activity, AD_UNIT_ID);
        }
    }

    public static void showNativeAd(Activity activity, int type, String AD_UNIT_ID, String scenes, AdListener adListener) {
        if (activity == null || adListener == null || TextUtils.isEmpty(AD_UNIT_ID)) {
            Logger2.logInfo("ApplovinMaxAdSdk", UtilsApi.getRString(R.string.AMaxAd_Banner_Null));
        } else {
            // only the manual and template native types are supported
            if (type == MaxNativeType.MANUAL || type == MaxNativeType.TEMPLATE) {
                ApplovinNativeAd ad = new ApplovinNativeAd(scenes, adListener);
                ad.loadNative(activity, AD_UNIT_ID);
            } else {
                // Any other type is logged with its value appended, and no ad is loaded.
                Logger2.logInfo("ApplovinMaxAdSdk", UtilsApi.getRString(R.string.SeaHorseSdk_Ad_Unsupported_Type) + type);
            }
        }
    }
}

/*
 * Connects Unity game code to an ad SDK for four ad kinds: banner, native, rewarded and
 * interstitial, each keyed by an ad unit string. Unity calls showAd and isReady, plus a config
 * method for the banner and native views. Loads go through SeaHorseSdk loadAd with a listener, and
 * each listener event is sent back to Unity through OpenSDKUnityHelper.unityCallBack, tagged with
 * the call id last stored for that ad kind. Preloaded sources are cached per unit. Failed preloads
 * retry up to RETRY_TIME, and close or show-failure events start the next load. View work is
 * posted to the UI thread, and the banner and native config methods must run first, because they
 * create the containers inside the Unity player view.
 */
package com.unity3d.player.utils;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;
import com.obraren.seahorsesdk.base.utils.UtilsApi;
import com.obraren.seahorsesdk.core.SeaHorseSdk;
import com.obraren.seahorsesdk.module.ad.AdListenerImp;
import com.obraren.seahorsesdk.module.ad.AdSource;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.json.JSONObject;

public class OpenSDKAdHelper {
    private static final String TAG = OpenSDKAdHelper.class.getSimpleName();

    /**
     * Set only once, in the constructor, from UnityPlayer.currentActivity. Every UI post, network
     * check and SDK load uses this same activity.
     */
    private Activity activity;

    /**
     * The String constants of this annotation type are the event names passed to unityCallBack,
     * together with a call id.
     */
    public @interface AdCallBack {
        String AD_LOADED = "OnAdLoaded";
        String AD_SHOWED = "OnAdShowed";
        String AD_CLOSED = "OnAdClosed";
        String AD_LOAD_FAILED = "OnAdLoadFailed";
        String AD_SHOW_FAILED = "OnAdShowFailed";
        String AD_CLICKED = "OnAdClicked";
        String AD_REWARDED = "OnAdRewarded";
    }

    // banner ad
    private FrameLayout bannerContainer;
    /**
     * Counts consecutive banner load failures. A successful load resets it to 0, and nothing else
     * does, so after five failures a later showAd gets one load attempt and no retries.
     */
    private int loadBannerAdTimes;
    /**
     * Set only when a loaded source reports isBanner. isReady for type 2 reads it, and
     * removeBanner destroys it and sets it back to null.
     */
    private AdSource bannerAdSource;
    /**
     * One call id shared by every banner listener. A newer showAd replaces it, so events from an
     * older listener that is still alive are reported under the new id.
     */
    private String bannerAdCallId;
    /**
     * Set by removeBanner, whether or not a source was kept. After that, a late load is destroyed,
     * and the failure and close handlers stop reloading.
     */
    private boolean bannerHasRemoved;
    /**
     * Last value applied by setBannerVisibility. A banner that finishes loading later is shown or
     * hidden to match it.
     */
    private boolean bannerIsVisibility = true;
    /**
     * Makes configBannerLayoutParams run only once. It is set before the UI post, so even an
     * attempt that finds no content view blocks every later call.
     */
    private boolean hasConfigBanner;

    // native ad
    private HashMap<String , AdSource> nativeAdSourceMap;
    /**
     * Listener events look up the call id by showNativeAdUnit, not by their own unit, so they
     * report to the unit most recently passed to showAd. The reward and interstitial maps work the
     * same way.
     */
    private HashMap<String , String> nativeCallIdMap;
    /**
     * Failure counts per unit. A missing entry counts as 0, and a successful load writes 0.
     */
    private HashMap<String , Integer> loadNativeAdTimesMap;
    private HashMap<String ,FrameLayout> nativeContainerMap;
    /**
     * Shared by all native units. The last configNativeView call decides the height and gravity
     * used for whichever unit is shown next.
     */
    private FrameLayout.LayoutParams nativeContainerParams;
    private String showNativeAdUnit;
    /**
     * Scene name used by retry and reload preloads. It changes only when a ready native ad is
     * shown.
     */
    private String nativeSceneName = "Pre";
    /**
     * Tells removeNative whether the removal came from a close event. It starts as true, so the
     * first removeNative call made from outside a close event does not preload.
     */
    private boolean clickCloseBtn = true;
    /**
     * Close-icon flag from the last configNativeView call, passed to showNativeAd.
     */
    private boolean needCloseButton;

    // reward ad
    private HashMap<String , AdSource> rewardAdSourceMap;
    private HashMap<String , String> rewardAdCallIdMap;
    private HashMap<String , Integer> loadRewardAdTimesMap;
    /**
     * Like nativeSceneName: updated only when a ready ad is shown, and reused by the preloads that
     * follow.
     */
    private String rewardSceneName = "Pre";
    private String showRewardAdUnit;

    // interstitial ad
    private HashMap<String , AdSource> interstitialAdSourceMap;
    private HashMap<String , String> interstitialAdCallIdMap;
    private HashMap<String , Integer> loadInterstitialAdTimesMap;
    /**
     * Updated only on the ready show path, and reused by the preloads after a failure or close.
     */
    private String interstitialSceneName = "Pre";
    private String showInterstitialAdUnit;

    /**
     * The Unity player view, read by reflection. Banner and native containers are added to it, and
     * bringContentViewToFront raises it before ads are shown.
     */
    private FrameLayout contentView;
    /**
     * Failure limit for banner loads and cache preloads. The counter reaches it on the fifth
     * failure, so there are at most five attempts in a row.
     */
    private static final int RETRY_TIME = 5;

    private volatile static OpenSDKAdHelper instance;
    /**
     * Creates the single instance on the first call. The constructor reads
     * UnityPlayer.currentActivity at that moment, so the first call must come after the Unity
     * activity exists.
     */
    public synchronized static OpenSDKAdHelper getInstance(){
        if(instance == null){
            synchronized (OpenSDKAdHelper.class){
                if(instance == null){
                    instance = new OpenSDKAdHelper();
                }
            }
        }
        return instance;
    }

    private OpenSDKAdHelper(){
        loadBannerAdTimes = 0;
        // "-1" is the call id sent with banner events until showAd with type 2 stores a real one.
        bannerAdCallId = "-1";

        nativeAdSourceMap =  new HashMap<>();
        nativeCallIdMap = new HashMap<>();
        loadNativeAdTimesMap = new HashMap<>();
        nativeContainerMap = new HashMap<>();

        // reward ad
        rewardAdSourceMap =  new HashMap<>();
        rewardAdCallIdMap = new HashMap<>();
        loadRewardAdTimesMap = new HashMap<>();

        // interstitial ad
        interstitialAdSourceMap =  new HashMap<>();
        interstitialAdCallIdMap = new HashMap<>();
        loadInterstitialAdTimesMap = new HashMap<>();


        // Captured once. If currentActivity is null here, every later runOnUiThread call fails.
        activity = UnityPlayer.currentActivity;
    }

    // ---------------- common Control        ---------------------------------------------------------------
    public String getSessionId(int adType ,String adUnit){
        // Returns an empty string for a unit with no cached source, and for any type other than 32
        // (reward map) or 4 (interstitial map).
        if(adType == 32){
            AdSource adSource = rewardAdSourceMap.get(adUnit);
            return adSource != null ? adSource.getSessionId() : "";
        }
        else if(adType == 4){
            AdSource adSource = interstitialAdSourceMap.get(adUnit);
            return adSource != null ? adSource.getSessionId() : "";
        }
        return "";
    }

    /**
     * adType picks the path: 32 uses the reward maps, 4 the interstitial maps, 8 the native maps
     * and 2 the banner. The call id is stored before any load or show, because the listeners read
     * it back when they report to Unity.
     */
    public void showAd(final int adType, final String adUnit, final String sceneName, final String callId ){
        if (adType == 32) {
            showRewardAdUnit = adUnit;
            rewardAdCallIdMap.put(adUnit ,callId);

            final AdSource rewardAdSource = rewardAdSourceMap.get(adUnit);
            if (rewardAdSource != null && rewardAdSource.isReady()){
                // The scene is saved only when the ad can be shown right away. Later preloads for
                // this kind reuse it.
                rewardSceneName = sceneName;
                rewardAdSource.setScenes(sceneName);
                rewardAdSource.showAd();
            }else {
                // With preLoad false, the listener shows the ad as soon as it loads and reports to
                // the call id just stored. The source is not cached.
                preloadRewardAd(false, adUnit, sceneName);
            }
        }
        else if (adType == 4) {
            showInterstitialAdUnit = adUnit;
            interstitialAdCallIdMap.put(adUnit ,callId);

            final AdSource adSource = interstitialAdSourceMap.get(adUnit);
            if (adSource != null && adSource.isReady()){
                interstitialSceneName = sceneName;
                adSource.setScenes(sceneName);
                adSource.showAd();
            }else {
                preloadInterstitialAd(false, adUnit, sceneName);
            }
        }
        else if (adType == 8) {
            showNativeAdUnit = adUnit;
            nativeCallIdMap.put(adUnit, callId);
            final AdSource nativeAdSource = nativeAdSourceMap.get(adUnit);
            if (nativeAdSource != null && nativeAdSource.isReady()) {
                //需要主线程调用
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The container and params come from configNativeView. Without that call,
                        // this show only logs an error.
                        FrameLayout container = nativeContainerMap.get(adUnit);
                        if (container != null && nativeContainerParams != null) {
                            bringContentViewToFront();
                            nativeSceneName = sceneName;
                            nativeAdSource.setScenes(sceneName);
                            nativeAdSource.showNativeAd(container ,nativeContainerParams ,needCloseButton);
                        }else {
                            Log.e(TAG, "Can't show a nativeAd without container view.");
                        }
                    }
                });
            } else {
                // When native is not ready, Unity gets AD_LOAD_FAILED at once and a cache-only
                // preload starts. Unlike reward and interstitial, nothing is shown when that load
                // finishes.
                OpenSDKUnityHelper.unityCallBack(callId, AdCallBack.AD_LOAD_FAILED);
                preloadNativeAd(true, adUnit, sceneName);
            }
        }
        else if (adType == 2) {
            // Stored before the banner reload, so every event from the new listener goes to this
            // id.
            bannerAdCallId = callId;
            // Both removeBanner and loadBanner post to the UI thread, so their steps run in this
            // order. The old source is destroyed and bannerHasRemoved is set, then the load step
            // clears the flag.
            removeBanner();
            loadBanner(adUnit);
        }else {
            Log.e(TAG, "no support the ad type," + adType);
        }
    }


    // ---------------- banner Control        ---------------------------------------------------------------
    public void configBannerLayoutParams( final float posY) {
        //需要主线程调用
        if (hasConfigBanner) return;
        hasConfigBanner = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (contentView == null) {
                    try {
                        // Reads the private mUnityPlayer field of UnityPlayerActivity. If the
                        // activity is not of that class, or the lookup fails, the exception is
                        // only printed and contentView stays null.
                        Class clazz = Class.forName("com.unity3d.player.UnityPlayerActivity");
                        Field field = clazz.getDeclaredField("mUnityPlayer");
                        field.setAccessible(true);
                        contentView = (FrameLayout) field.get(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (contentView == null) {
                    Log.e(TAG, "the contentView is not valid!");
                    return;
                }

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);

                bannerContainer = new FrameLayout(activity);

                // Height in pixels. It is 0 if the view has not been laid out yet, and then every
                // positive posY falls through to the bottom-gravity case.
                final float contentViewHeight = contentView.getHeight();
                final int bannerHeight = UtilsApi.dip2px(50.0F);
                // posY is used as a Y offset only when it lies strictly inside (0, height − 50dp).
                // Example: height 2000px and 50dp = 150px. posY 100 sets Y to 100, posY 0 pins to
                // the top, and posY 1900 or −5 pins to the bottom.
                if (posY > 0 && posY < (contentViewHeight - bannerHeight)) {
                    // 满足该条件才能微调Y的值
                    bannerContainer.setY(posY);
                } else {
                    // 其他情况就是默认值(整个app的顶部或者底部)
                    if(posY == 0){
                        params.gravity = Gravity.TOP | Gravity.CENTER;
                    }else {
                        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                    }

                }

                // The outer container wraps its content. The fixed 50dp height is given to the ad
                // view through configBannerView.
                contentView.addView(bannerContainer ,params);
                bannerContainer.setLayerType(View.LAYER_TYPE_HARDWARE ,null);

                // Full width and 50dp tall, the same bannerHeight used in the position check
                // above.
                FrameLayout.LayoutParams bannerContainerParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        bannerHeight
                );
                //配置一下Banner container
                SeaHorseSdk.getSeaHorseAd().configBannerView(bannerContainer ,bannerContainerParams);
            }
        });
    }

    /**
     * The network is checked on the caller's thread. With no network, this reports AD_LOAD_FAILED
     * and a network event, and neither counts the failure nor retries.
     */
    private void loadBanner(final String adUnit) {
        if (!UtilsApi.networkAvailable(activity)) {
            Log.e(TAG, "Can't load a bannerAd without network, the adUnit is " + adUnit);
            OpenSDKUnityHelper.unityCallBack(bannerAdCallId, AdCallBack.AD_LOAD_FAILED);
            uploadNetworkErrorEvent();
            return;
        }

        //需要主线程调用
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerContainer == null) {
                    Log.e(TAG, "Can't load a bannerAd without container view.");
                    return;
                }

                // Cleared before each new load, so this listener's handlers show and reload. A
                // removeBanner that runs later sets it again.
                bannerHasRemoved = false;

                // Banner loads use type 2 and an empty scene name.
                SeaHorseSdk.getSeaHorseAd().loadAd(activity, 2, adUnit, "" ,new AdListenerImp() {
                    @Override
                    public void onAdLoaded(AdSource adSource) {
                        if(bannerHasRemoved){
                            // A load that finishes after removeBanner is destroyed instead of
                            // shown.
                            adSource.destroy();
                        }else {
                            loadBannerAdTimes = 0;

                            // 拿到对应的AdSource
                            if (adSource.isBanner()) {
                                // A source that is not flagged as a banner is still shown below,
                                // but it is not kept for isReady or removeBanner.
                                bannerAdSource = adSource;
                            }
                            if (adSource.isReady()) {
                                bringContentViewToFront();
                                bannerContainer.setVisibility(bannerIsVisibility ? View.VISIBLE : View.INVISIBLE);
                                adSource.showAd();
                                // If the banner was hidden before it loaded, and the
                                // useApplovinMaxAd resource is true, the first child is cast to
                                // MaxAdView and its auto-refresh is stopped.
                                if (bannerContainer.getChildCount() > 0 && !bannerIsVisibility && activity.getResources().getBoolean(R.bool.useApplovinMaxAd)) {
                                    MaxAdView maxAdView = (MaxAdView) bannerContainer.getChildAt(0);
                                    if (maxAdView != null) {
                                        maxAdView.stopAutoRefresh();
                                    }
                                }
                            }
                            // AD_LOADED is sent even when the source is not ready and nothing was
                            // shown.
                            OpenSDKUnityHelper.unityCallBack(bannerAdCallId, AdCallBack.AD_LOADED);
                        }
                    }

                    @Override
                    public void onAdLoadFailed(String failedAdUnit, String error) {
                        OpenSDKUnityHelper.unityCallBack(bannerAdCallId, AdCallBack.AD_LOAD_FAILED);
                        // Example: failures 1 to 4 each trigger a reload, and the fifth stops the
                        // loop. Every failure also sends AD_LOAD_FAILED, so Unity can receive up
                        // to five in a row.
                        loadBannerAdTimes++;
                        if (loadBannerAdTimes < RETRY_TIME && !bannerHasRemoved) {
                            loadBanner(adUnit);
                        }
                    }

                    @Override
                    public void onAdShowFailed(String failedAdUnit, String error) {
                        // Show failures reload without touching the failure count, so this path is
                        // not limited by RETRY_TIME.
                        OpenSDKUnityHelper.unityCallBack(bannerAdCallId, AdCallBack.AD_SHOW_FAILED);
                        if(!bannerHasRemoved) {
                            loadBanner(adUnit);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        OpenSDKUnityHelper.unityCallBack(bannerAdCallId, AdCallBack.AD_CLICKED);
                    }

                    @Override
                    public void onAdFinished() {
                        OpenSDKUnityHelper.unityCallBack(bannerAdCallId, AdCallBack.AD_SHOWED);
                    }

                    @Override
                    public void onAdClose() {
                        OpenSDKUnityHelper.unityCallBack(bannerAdCallId, AdCallBack.AD_CLOSED);
                        // Each banner close starts a fresh load unless the banner was removed.
                        if(!bannerHasRemoved) {
                            loadBanner(adUnit);
                        }
                    }

                });
            }
        });
    }

    /**
     * Does nothing before configBannerLayoutParams has created the container. In that case
     * bannerIsVisibility also keeps its old value.
     */
    public void setBannerVisibility(final boolean visibility) {
        //需要主线程调用
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerContainer != null) {
                    bringContentViewToFront();
                    bannerContainer.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
                    // The child at index 0 is cast to MaxAdView, and its auto-refresh is started
                    // or stopped to match the visibility.
                    if (bannerContainer.getChildCount() > 0 && activity.getResources().getBoolean(R.bool.useApplovinMaxAd)) {
                        MaxAdView maxAdView = (MaxAdView) bannerContainer.getChildAt(0);
                        if (maxAdView != null) {
                            //适配一下Applovin Max banner刷新机制
                            if(visibility){
                                maxAdView.startAutoRefresh();
                            }else {
                                maxAdView.stopAutoRefresh();
                            }

                        }
                    }
                    bannerIsVisibility = visibility;
                }
            }
        });
    }

    /**
     * The container stays attached and only its children are removed. The flag is set even when no
     * source was held, so later callbacks from the old listener stop reloading.
     */
    public void removeBanner() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bannerAdSource != null){
                    bannerAdSource.destroy();
                    bannerAdSource = null;
                }
                bannerHasRemoved = true;
                if(bannerContainer != null){
                    bannerContainer.removeAllViews();
                }
            }
        });
    }

    // ---------------- native Control        ---------------------------------------------------------------
    public void configNativeView(final String adUnit ,final float posY ,final int nativeHeight
            ,final boolean needCloseIcon) {
        // Only a height of 0 is rejected.
        if (nativeHeight == 0) {
            Log.e(TAG, "the native height is not valid!");
            return;
        }
        //需要主线程调用
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (contentView == null) {
                    try {
                        Class clazz = Class.forName("com.unity3d.player.UnityPlayerActivity");
                        Field field = clazz.getDeclaredField("mUnityPlayer");
                        field.setAccessible(true);
                        contentView = (FrameLayout) field.get(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (contentView == null) {
                    Log.e(TAG, "the contentView is not valid!");
                    return;
                }

                final float contentViewHeight = contentView.getHeight();
                if (posY < 0 && posY >= contentViewHeight) {
                    Log.e(TAG, "the native posY is not valid!");
                    return;
                }

                // One container per unit, created once and reused. Later calls only move it and
                // replace the shared params.
                FrameLayout nativeContainer = nativeContainerMap.get(adUnit);

                if(nativeContainer == null){
                    nativeContainer = new FrameLayout(activity);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);

                    //设置水平居中
                    params.gravity = Gravity.CENTER_HORIZONTAL;

                    contentView.addView(nativeContainer ,params);
                    nativeContainerMap.put(adUnit ,nativeContainer);
                    nativeContainer.setLayerType(View.LAYER_TYPE_HARDWARE ,null);
                }

                // Offset in pixels from the top of the Unity view.
                nativeContainer.setY(posY);

                nativeContainerParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        nativeHeight);
                //设置水平居中
                nativeContainerParams.gravity = Gravity.CENTER_HORIZONTAL;
                needCloseButton = needCloseIcon;
            }
        });
    }

    /**
     * With preLoad true, a loaded source is cached for showAd. With preLoad false, the load only
     * sends AD_LOADED and the source is neither cached nor shown.
     */
    public void preloadNativeAd(final boolean preLoad, final String adUnit, String sceneName) {
        if(!UtilsApi.networkAvailable(activity)) {
            Log.e(TAG, "Can't load a nativeAd without network, the adUnit is " + adUnit);
            if(!preLoad){
                OpenSDKUnityHelper.unityCallBack(nativeCallIdMap.get(showNativeAdUnit), AdCallBack.AD_LOAD_FAILED);
            }
            uploadNetworkErrorEvent();
            return;
        }

        SeaHorseSdk.getSeaHorseAd().loadAd(activity, 8, adUnit, sceneName, new AdListenerImp() {
            @Override
            public void onAdLoaded(AdSource adSource) {
                // A successful load resets this unit's failure count, so the next failure cycle
                // gets the full five attempts again.
                loadNativeAdTimesMap.put(adUnit, 0);
                if(preLoad){
                    nativeAdSourceMap.put(adUnit, adSource);
                } else {
                    OpenSDKUnityHelper.unityCallBack(nativeCallIdMap.get(showNativeAdUnit), AdCallBack.AD_LOADED);
                }
            }

            @Override
            public void onAdLoadFailed(String failedAdUnit, String error) {
                if(preLoad){
                    // A missing entry counts as 0, so the first failure writes 1. Retries stop
                    // when the count reaches 5.
                    int times = loadNativeAdTimesMap.get(adUnit) == null ? 1 : loadNativeAdTimesMap.get(adUnit) + 1;
                    loadNativeAdTimesMap.put(adUnit, times);
                    if (times < RETRY_TIME) {
                        preloadNativeAd(true, adUnit, nativeSceneName);
                    }
                } else {
                    OpenSDKUnityHelper.unityCallBack(nativeCallIdMap.get(showNativeAdUnit), AdCallBack.AD_LOAD_FAILED);
                }
            }

            @Override
            public void onAdShowFailed(String failedAdUnit, String error) {
                OpenSDKUnityHelper.unityCallBack(nativeCallIdMap.get(showNativeAdUnit), AdCallBack.AD_SHOW_FAILED);
                // Reloads with the same preLoad flag that this listener was created with.
                preloadNativeAd(preLoad, adUnit, nativeSceneName);
            }

            @Override
            public void onAdClicked() {
                OpenSDKUnityHelper.unityCallBack(nativeCallIdMap.get(showNativeAdUnit), AdCallBack.AD_CLICKED);
            }

            @Override
            public void onAdFinished() {
                OpenSDKUnityHelper.unityCallBack(nativeCallIdMap.get(showNativeAdUnit), AdCallBack.AD_SHOWED);
            }

            @Override
            public void onAdClose() {
                // The flag is set before removeNative so the removal it posts skips its own
                // preload. This handler preloads two lines below.
                clickCloseBtn = true;
                removeNative(adUnit);
                OpenSDKUnityHelper.unityCallBack(nativeCallIdMap.get(showNativeAdUnit), AdCallBack.AD_CLOSED);
                preloadNativeAd(preLoad, adUnit, nativeSceneName);
            }
        });
    }

    /**
     * When called from outside a close event, the flag is false, so it also starts a cache preload
     * for showNativeAdUnit. The flag is then reset to false.
     */
    public void removeNative(final String adUnit) {
        //需要主线程调用
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout nativeContainer =  nativeContainerMap.get(adUnit);
                if(nativeContainer != null){
                    nativeContainer.removeAllViews();
                }

                //配置一下不是点击关闭的情况
                if(!clickCloseBtn){
                    preloadNativeAd(true, showNativeAdUnit, nativeSceneName);
                }
                clickCloseBtn = false;
            }
        });
    }


    // ---------------- reward Control        ---------------------------------------------------------------
    public void preloadRewardAd(final boolean preLoad, final String adUnit, String sceneName) {
        // Same network guard as the native path. Only a non-preload call reports AD_LOAD_FAILED to
        // Unity.
        if (!UtilsApi.networkAvailable(activity)){
            Log.e(TAG, "Can't load a rewardAd without network, the adUnit is " + adUnit);
            if(!preLoad){
                OpenSDKUnityHelper.unityCallBack(rewardAdCallIdMap.get(showRewardAdUnit), AdCallBack.AD_LOAD_FAILED);
            }
            uploadNetworkErrorEvent();
            return;
        }

        SeaHorseSdk.getSeaHorseAd().loadAd(activity, 32, adUnit,sceneName, new AdListenerImp() {
            @Override
            public void onAdLoaded(AdSource adSource) {
                loadRewardAdTimesMap.put(adUnit, 0);
                if(preLoad){
                    rewardAdSourceMap.put(adUnit, adSource);
                } else {
                    // "-1" is used as the call id only in this branch, when no call id was stored
                    // for showRewardAdUnit.
                    String callid = rewardAdCallIdMap.get(showRewardAdUnit);
                    if (callid == null) callid = "-1";
                    OpenSDKUnityHelper.unityCallBack(callid, AdCallBack.AD_LOADED);
                    // Shown at once and not cached, so isReady for this unit stays false until a
                    // later preload stores a source.
                    adSource.showAd();
                }
            }

            @Override
            public void onAdLoadFailed(String failedAdUnit, String error) {
                if(preLoad){
                    int times = loadRewardAdTimesMap.get(adUnit) == null ? 1 : loadRewardAdTimesMap.get(adUnit) + 1;
                    loadRewardAdTimesMap.put(adUnit, times);
                    if (times < RETRY_TIME) {
                        preloadRewardAd(true, adUnit, rewardSceneName);
                    }
                } else {
                    OpenSDKUnityHelper.unityCallBack(rewardAdCallIdMap.get(showRewardAdUnit), AdCallBack.AD_LOAD_FAILED);
                }
            }

            @Override
            public void onAdShowFailed(String failedAdUnit, String error) {
                OpenSDKUnityHelper.unityCallBack(rewardAdCallIdMap.get(showRewardAdUnit), AdCallBack.AD_SHOW_FAILED);
                // After a show failure, this always starts a cache preload, whatever the original
                // preLoad flag was.
                preloadRewardAd(true, adUnit, rewardSceneName);
            }

            @Override
            public void onAdClicked() {
                OpenSDKUnityHelper.unityCallBack(rewardAdCallIdMap.get(showRewardAdUnit), AdCallBack.AD_CLICKED);
            }

            @Override
            public void onAdFinished() {
                OpenSDKUnityHelper.unityCallBack(rewardAdCallIdMap.get(showRewardAdUnit), AdCallBack.AD_SHOWED);
            }

            @Override
            public void onAdRewarded() {
                OpenSDKUnityHelper.unityCallBack(rewardAdCallIdMap.get(showRewardAdUnit), AdCallBack.AD_REWARDED);
            }

            @Override
            public void onAdClose() {
                OpenSDKUnityHelper.unityCallBack(rewardAdCallIdMap.get(showRewardAdUnit), AdCallBack.AD_CLOSED);
                // Each close caches the next ad for this unit, so the following showAd can use the
                // ready path.
                preloadRewardAd(true, adUnit, rewardSceneName);
                bringContentViewToFront();
            }
        });
    }

    // ---------------- interstitial Control        ---------------------------------------------------------------
    public void preloadInterstitialAd(final boolean preLoad, final String adUnit, String sceneName) {
        if (!UtilsApi.networkAvailable(activity)){
            Log.e(TAG, "Can't load a interstitialAd without network, the adUnit is " + adUnit);
            if(!preLoad){
                OpenSDKUnityHelper.unityCallBack(interstitialAdCallIdMap.get(showInterstitialAdUnit), AdCallBack.AD_LOAD_FAILED);
            }
            uploadNetworkErrorEvent();
            return;
        }

        SeaHorseSdk.getSeaHorseAd().loadAd(activity, 4, adUnit,sceneName, new AdListenerImp() {
            @Override
            public void onAdLoaded(AdSource adSource) {
                // Resets this unit's failure count, so the next failure cycle gets the full five
                // attempts.
                loadInterstitialAdTimesMap.put(adUnit, 0);
                if(preLoad){
                    interstitialAdSourceMap.put(adUnit, adSource);
                } else {
                    OpenSDKUnityHelper.unityCallBack(interstitialAdCallIdMap.get(showInterstitialAdUnit), AdCallBack.AD_LOADED);
                    // Shown at once and not cached, like the direct rewarded path.
                    adSource.showAd();
                }
            }

            @Override
            public void onAdLoadFailed(String failedAdUnit, String error) {
                if(preLoad){
                    int times = loadInterstitialAdTimesMap.get(adUnit) == null ? 1 : loadInterstitialAdTimesMap.get(adUnit) + 1;
                    loadInterstitialAdTimesMap.put(adUnit, times);
                    if (times < RETRY_TIME) {
                        preloadInterstitialAd(true, adUnit, interstitialSceneName);
                    }
                } else {
                    OpenSDKUnityHelper.unityCallBack(interstitialAdCallIdMap.get(showInterstitialAdUnit), AdCallBack.AD_LOAD_FAILED);
                }
            }

            @Override
            public void onAdShowFailed(String failedAdUnit, String error) {
                OpenSDKUnityHelper.unityCallBack(interstitialAdCallIdMap.get(showInterstitialAdUnit), AdCallBack.AD_SHOW_FAILED);
                // Show failures and closes both start a cache preload, so a new source is put in
                // the map for the next showAd.
                preloadInterstitialAd(true, adUnit, interstitialSceneName);
            }

            @Override
            public void onAdClicked() {
                OpenSDKUnityHelper.unityCallBack(interstitialAdCallIdMap.get(showInterstitialAdUnit), AdCallBack.AD_CLICKED);
            }

            @Override
            public void onAdFinished() {
                OpenSDKUnityHelper.unityCallBack(interstitialAdCallIdMap.get(showInterstitialAdUnit), AdCallBack.AD_SHOWED);
            }

            @Override
            public void onAdClose() {
                OpenSDKUnityHelper.unityCallBack(interstitialAdCallIdMap.get(showInterstitialAdUnit), AdCallBack.AD_CLOSED);
                preloadInterstitialAd(true, adUnit, interstitialSceneName);
                bringContentViewToFront();
            }
        });
    }


    // ---------------- common Control        ---------------------------------------------------------------
    public boolean isReady(int adType, String adUnit){
        boolean isReady = false;
        if (adType == 32) {
            final AdSource rewardAdSource = rewardAdSourceMap.get(adUnit);
            if (rewardAdSource != null && rewardAdSource.isReady())
                isReady = true;
            if(!isReady){
                preloadRewardAd(true, adUnit, rewardSceneName);
            }
        }
        else if (adType == 4) {
           final AdSource interstitialAdSource = interstitialAdSourceMap.get(adUnit);
            if (interstitialAdSource != null && interstitialAdSource.isReady())
                isReady = true;
            if(!isReady) {
                preloadInterstitialAd(true, adUnit, interstitialSceneName);
            }
        }
        else if (adType == 2) {
            if (bannerAdSource != null && bannerAdSource.isReady())
                isReady = true;
        }
        else if (adType == 8) {
            final AdSource nativeAdSource = nativeAdSourceMap.get(adUnit);
            if (nativeAdSource != null && nativeAdSource.isReady())
                isReady = true;
            if(!isReady) {
                preloadNativeAd(true, showNativeAdUnit, nativeSceneName);
            }
        }else {
            Log.e(TAG, "no support the ad type," + adType);
        }
        return isReady;
    }

    // ---------------- private Function        ---------------------------------------------------------------
    private void uploadNetworkErrorEvent() {
        // The event is sent in the finally block, so a failure while filling the properties still
        // reports whatever was put in before it.
        JSONObject properties = new JSONObject();
        try {
            properties.put("network_type" ,UtilsApi.getNetworkType());
            properties.put("fail_reason" ,UtilsApi.getRString(R.string.sceneAdSdk_not_network));
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            SeaHorseSdk.eventsReported("http_request_failed" ,properties);
        }
    }

    /**
     * Does nothing until the container config methods have found the Unity player view.
     */
    private void bringContentViewToFront(){
        if(contentView != null)
            contentView.bringToFront();
    }
}

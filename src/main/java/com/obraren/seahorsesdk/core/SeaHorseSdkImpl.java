/*
 * Implements the SDK API as a process-wide singleton that holds the Application, the params given
 * at creation and an oaId set later. Building it registers an activity tracker, which
 * getTopActivity relies on. startSdk then sets up logging, event reporting, the ad source and
 * attribution in a fixed order. Config getters read the stored params, while event, ad, firebase,
 * account and billing calls go to other singletons fetched on each call.
 */
package com.obraren.seahorsesdk.core;

import android.app.Activity;
import android.app.Application;

import com.obraren.overseas.AccountManagerImpl;
import com.obraren.overseas.TopActivityTracker;
import com.obraren.seahorsesdk.SdkBuildConfig;
import com.obraren.seahorsesdk.base.utils.Logger2;
import com.obraren.seahorsesdk.base.utils.UtilsApi;
import com.obraren.seahorsesdk.core.listener.SeaHorseListener;
import com.obraren.seahorsesdk.module.ad.SeaHorseAd;
import com.obraren.seahorsesdk.module.billing.BaseBillingService;
import com.obraren.seahorsesdk.module.billing.BillingService;
import com.obraren.seahorsesdk.module.billing.IAPListener;
import com.obraren.seahorsesdk.module.billing.IAPListenerImp;
import com.obraren.seahorsesdk.module.event.EventsReported;
import com.obraren.seahorsesdk.module.event.EventsReportedProvider;
import com.obraren.seahorsesdk.module.firebase.FirebaseFunction;
import com.obraren.seahorsesdk.module.firebase.FirebaseFunctionImpl;

import java.util.List;

import org.json.JSONObject;

/**
 * @description 海马平台SdkApi实现设计
 */
public class SeaHorseSdkImpl implements SeaHorseSdkApi {

    /**
     * Only getInstance assigns this, and it is never reset. The first Application and params
     * therefore stay for the life of the process.
     */
    public static SeaHorseSdkImpl instance;

    /**
     * 顶部Activity追踪
     */
    private TopActivityTracker activityTracker;

    /**
     * oaId
     */
    private String oaId;


    /**
     * seaHorse配置参数
     */
    private SeaHorseParams seaHorseParams;

    private Application application = null;


    /**
     * Private, so getInstance is the only way to create an instance. Activity lifecycle callbacks
     * are not replayed, so activities created before this registration are never reported to the
     * tracker.
     */
    private SeaHorseSdkImpl(Application application) {
        this.application = application;
        activityTracker = new TopActivityTracker();
        this.application.registerActivityLifecycleCallbacks(activityTracker);

        UtilsApi.closeAndroidPDialog();
    }

    /**
     * 获取实例
     *
     * @return SeaHorseSdkApi
     */
    public static SeaHorseSdkApi getInstance(Application application, SeaHorseParams seaHorseParams) {
        // The outer check skips the lock once the instance exists. The params argument is used
        // only on the first call; later calls return the existing object with its original params.
        if (instance == null) {
            synchronized (SeaHorseSdkImpl.class) {
                if (instance == null) {
                    instance = new SeaHorseSdkImpl(application);
                    instance.seaHorseParams = seaHorseParams;
                }
            }
        }
        return instance;
    }

    /**
     * The billing singleton is fetched on every call rather than cached. Each billing method acts
     * on whatever BaseBillingService.getInstance returns at that moment.
     */
    private BillingService getBilling() {
        return BaseBillingService.getInstance();
    }

    @Override
    public String getSDKVersionName() {
        return SdkBuildConfig.VERSION_NAME;
    }

    @Override
    public int getSDKVersionCode() {
        return SdkBuildConfig.VERSION_CODE;
    }

    @Override
    public void queryPurchaseHistory() {
        getBilling().restorePurchases();
    }

    @Override
    public void queryPurchases() {
        getBilling().disconnect();
    }

    @Override
    public String getShushuAppId() {
        return seaHorseParams.getShushuAppId();
    }

    @Override
    public int getNetMode() {
        return seaHorseParams.getNetMode();
    }

    @Override
    public void eventsReported(String eventCode, JSONObject properties) {
        // A null properties argument becomes a new empty JSONObject, so the provider always
        // receives an object. For example, eventsReported("SeaHorseSdk_Init", null) sends an empty
        // one.
        getEventsReportedApi()
                .eventsReported(eventCode, properties == null ? new JSONObject() : properties);
    }

    @Override
    public int getAppVersionCode() {
        return seaHorseParams.getAppPversionCode();
    }

    @Override
    public SeaHorseListener getSeaHorseListener() {
        return seaHorseParams.getSeaHorseListener();
    }
    @Override
    public String getInviteCode() {
        return AccountManagerImpl.getInstance(application).getInviteCode();
    }

    @Override
    public EventsReported getEventsReportedApi() {
        return EventsReportedProvider.getInstance();
    }

    /**
     * 获取当前上下文
     *
     * @return Context
     */
    @Override
    public Activity getTopActivity() {
        return activityTracker.getTopActivity();
    }

    /**
     * 获取oaId
     *
     * @return oaId
     */
    @Override
    public String getOaId() {
        // oaId is null until setOaId runs, and callers then get an empty string instead of null.
        // setOaId(null) gives the same result.
        return oaId == null ? "" : oaId;
    }


    /**
     * 获取广告源
     *
     * @return 广告源类型
     */
    @Override
    public int getConfigAdSourceType() {
        return seaHorseParams.getAdSourceType();
    }

    @Override
    public boolean isDebug() {
        return seaHorseParams.isDebug();
    }

    @Override
    public String getChannel() {
        return seaHorseParams.getChannel();
    }

    /**
     * Order matters. Logging is set up from isDebug first. The event SDK is initialised before the
     * first event. SeaHorseSdk_Finish is reported only if the ad source and attribution steps
     * return without throwing.
     */
    @Override
    public void startSdk() {
        // 初始化日志
        Logger2.init(isDebug());
        getEventsReportedApi().initEventReportedSDK();
        eventsReported("SeaHorseSdk_Init", null);

        // The ad source type comes from params; it is 65536 unless the builder set another value.
        SeaHorseAd.getInstance().configAdSourceType(application.getApplicationContext(), getConfigAdSourceType());
        // An exception from here or from the line above propagates through initSdk to its caller.
        AccountManagerImpl.getInstance(application).startAttributionAndLogin();

        eventsReported("SeaHorseSdk_Finish", null);
    }


    /**
     * 获取DistinctId
     *
     * @return DistinctId
     */
    @Override
    public String getDistinctId() {
        // Joins prdid and the Android ID with a hyphen, then lowercases the whole string. For
        // example, prdid "APP1" with Android ID "9A7F" gives "app1-9a7f". A null prdid is
        // formatted as the text "null".
        return String.format("%s-%s", getSeaHorseParams().getPrdid(), UtilsApi.getAndroidId(application)).toLowerCase();
    }

    @Override
    public SeaHorseParams getSeaHorseParams() {
        return seaHorseParams;
    }

    @Override
    public boolean isEnableEventReporting() {
        return seaHorseParams.isEnableEventReporting();
    }

    @Override
    public String getAfKey() {
        return seaHorseParams.getAfKey();
    }


    /**
     * 设置公共属性
     *
     * @param properties 属性
     */
    @Override
    public void setPublicProperty(JSONObject properties) {
        getEventsReportedApi().setPublicProperty(properties);
    }

    /**
     * 设置User属性
     *
     * @param userAttributes 属性
     */
    @Override
    public void setUserAttributes(JSONObject userAttributes) {
        getEventsReportedApi().setUserAttributes(userAttributes);
    }


    /**
     * 设置一次性属性
     *
     * @param userAttributes 属性
     */
    @Override
    public void setUserOnceAttributes(JSONObject userAttributes) {
        getEventsReportedApi().setUserOnceAttributes(userAttributes);
    }

    @Override
    public boolean isEnableEventToSensor() {
        // Both flags must be true. With the defaults, enableEventReporting true and
        // eventReportingToSensor false, this returns false.
        return seaHorseParams.isEnableEventReporting()
                && seaHorseParams.isEventReportingToSensor();
    }


    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public String getPrdId() {
        return seaHorseParams.getPrdid();
    }

    @Override
    public SeaHorseAd getSeaHorseAd() {
        return SeaHorseAd.getInstance();
    }
    @Override
    public FirebaseFunction getFirebaseFunction() {
        return FirebaseFunctionImpl.getInstance();
    }


    @Override
    public void setOaId(String oaId) {
        // Kept only in memory on this instance; it is not taken from params.
        this.oaId = oaId;
    }

    /**
     * 获取用户ID
     *
     * @return userId
     */
    @Override
    public long getSeahorseUserId() {
        return AccountManagerImpl.getInstance(application).getUserId();
    }

    @Override
    public void initBilling(Activity activity, IAPListener iapProvider) {
        // Sets the listener before connecting, so it is in place when connect runs with this
        // activity.
        getBilling().setIapListener(iapProvider);
        getBilling().connect(activity);
    }

    @Override
    public void launchBilling(Activity context, String productID) {
        getBilling().purchase(context, productID);
    }

    @Override
    public void launchBillingForOrder(Activity context, String productID, String orderId) {
        // Same path as purchase, but the caller's orderId is also passed to the billing service.
        getBilling().purchaseWithOrder(context, productID, orderId);
    }

    @Override
    public void consumeProduct(String productID, String purchaseToken) {
        getBilling().consumePurchase(productID, purchaseToken);
    }

    @Override
    public void cpVerifyPurchaseToken(String productID, String purchaseToken, IAPListenerImp.PurchaseType type, IAPListenerImp iapProvider) {
        getBilling().verifyPurchase(productID, purchaseToken,type,iapProvider);
    }

    @Override
    public void queryBillingProductList(List<String> productList) {
        // Product IDs go to queryProducts as given; this method makes no null or empty check.
        getBilling().queryProducts(productList);
    }
}

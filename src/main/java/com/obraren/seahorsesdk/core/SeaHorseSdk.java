/*
 * Static entry point to the SDK. initSdk builds the single SeaHorseSdkImpl, but only in the app's
 * main process, and starts it. Every other method forwards to that stored instance through
 * requireInstance. A call made before a successful initSdk throws NullPointerException. This also
 * holds in secondary processes, where initSdk returns without storing anything. Billing calls pass
 * straight through to the implementation, which hands them to the billing service.
 */
package com.obraren.seahorsesdk.core;

import android.app.Activity;
import android.app.Application;

import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.base.utils.UtilsApi;
import com.obraren.seahorsesdk.core.listener.SeaHorseListener;
import com.obraren.seahorsesdk.module.ad.SeaHorseAd;
import com.obraren.seahorsesdk.module.billing.IAPListenerImp;
import com.obraren.seahorsesdk.module.event.EventsReported;

import java.util.List;

import org.json.JSONObject;

/**
 * SeaHorseSdk 对外接口
 */
public class SeaHorseSdk {

    /**
     * Only initSdk assigns this, and only in the main process; nothing clears it.
     * SeaHorseSdkImpl.getInstance keeps its first object, so a second initSdk stores that same
     * object again and runs startSdk on it once more.
     */
    private static SeaHorseSdkApi instance;

    /**
     * Every forwarding method below goes through this guard. It turns a missing initSdk into an
     * immediate NullPointerException instead of a null dereference deeper in the SDK.
     */
    private static SeaHorseSdkApi requireInstance() {
        if (instance == null) {
            // Before initSdk there is no Context to read R.string.SeaHorseSdk_Please_Init from
            // (getRString would come back here), so its words stand here.
            throw new NullPointerException("Please call SeaHorseSdk.initSdk first");
        } else {
            return instance;
        }
    }

    /**
     * Must run before any other method here, with a non-null Application and non-null params. Only
     * the params from the first successful call reach the implementation.
     */
    public static void initSdk(Application application, SeaHorseParams params) {
        if (application == null || params == null) {
            // The text comes from the given application when there is one: getRString needs an
            // SDK that is already started.
            throw new NullPointerException(application == null ? UtilsApi.getRString(R.string.SeaHorseSdk_Init_Null)
                    : application.getString(R.string.SeaHorseSdk_Init_Null));
        }
        // By default an app's main process runs under its package name, so this comparison tells
        // the main process apart from others such as a ":remote" process.
        String curProcessName = UtilsApi.getCurProcessName(application);
        String packageName = application.getPackageName();
        // 只在主进程初始化
        if (!packageName.equals(curProcessName)) {
            // Returning here leaves instance null, so every later facade call in this process
            // throws from requireInstance.
            return;
        }
        // The instance is stored before startSdk runs, so facade calls made during startup already
        // find it. If startSdk throws, the stored instance stays.
        instance = SeaHorseSdkImpl.getInstance(application, params);
        instance.startSdk();
    }


    /**
     * 获取sdk版本名称
     *
     * @return String
     */
    public static String getSDKVersionName() {
        return requireInstance().getSDKVersionName();
    }

    /**
     * 获取sdk版本号
     *
     * @return int
     */
    public static int getSDKVersionCode() {
        return requireInstance().getSDKVersionCode();
    }


    /**
     * 查询购买历史
     */
    public static void queryPurchaseHistory() {
        requireInstance().queryPurchaseHistory();
    }

    public static void queryPurchases() {
        requireInstance().queryPurchases();
    }


    /**
     * @return 数数的appId
     */
    public static String getShushuAppId() {
        return requireInstance().getShushuAppId();
    }


    /**
     * 获取当前调用上下文或Activity
     *
     * @return 获取当前调用上下文或Activity
     */
    public static Activity getTopActivity() {
        return requireInstance().getTopActivity();
    }

    /**
     * oaId
     *
     * @return oaId
     */
    public static String getOaId() {
        return requireInstance().getOaId();
    }


    /**
     * 用于设置oaId
     */
    public static void setOaId(String oaId) {
        requireInstance().setOaId(oaId);
    }

    /**
     * 是否开启事件上报
     *
     * @return True 开启事件上报，否则关闭事件上报
     */
    public static boolean isEnableEventReporting() {
        return requireInstance().isEnableEventReporting();
    }

    /**
     * 获取当前af_key 值
     *
     * @return af_key
     */
    public static String getAfKey() {
        return requireInstance().getAfKey();
    }

    /**
     * 用于获取当前渠道信息
     */
    public static String getChannel() {
        return requireInstance().getChannel();
    }


    /**
     * 设置公共属性
     */
    public static void setPublicProperty(JSONObject properties) {
        requireInstance().setPublicProperty(properties);
    }

    /**
     * 埋点上报
     *
     * @param eventsName 埋点code
     */
    public static void eventsReported(String eventsName) {
        // Passes null properties; the implementation turns null into an empty JSONObject before
        // reporting.
        eventsReported(eventsName, null);
    }

    /**
     * 埋点上报
     *
     * @param eventsName 埋点code
     * @param properties 属性
     */
    public static void eventsReported(String eventsName, JSONObject properties) {
        // Neither this method nor the implementation checks isEnableEventReporting before handing
        // the event to the provider.
        requireInstance().eventsReported(eventsName, properties);
    }

    /**
     * 设置User属性
     *
     * @param properties 属性
     */
    public static void setUserAttributes(JSONObject properties) {
        requireInstance().setUserAttributes(properties);
    }

    /**
     * 设置一次性属性
     */
    public static void setUserOnceAttributes(JSONObject properties) {
        requireInstance().setUserOnceAttributes(properties);
    }

    /**
     * 获取事件上报API
     *
     * @return 事件上报API
     */
    public static EventsReported getEventsReportedApi() {
        return requireInstance().getEventsReportedApi();
    }

    /**
     * 获取用户ID
     *
     * @return userId
     */
    public static long getSeahorseUserId() {
        return requireInstance().getSeahorseUserId();
    }


    /**
     * 获取netMode环境
     *
     * @return netMode
     */
    public static int getNetMode() {
        return requireInstance().getNetMode();
    }


    /**
     * 是否开启事件上报到神策
     *
     * @return True为开启，否则关闭
     */
    public static boolean isEnableEventToSensor() {
        return requireInstance().isEnableEventToSensor();
    }

    /**
     * 获取当前的application
     *
     * @return Application
     */
    public static Application getApplication() {
        return requireInstance().getApplication();
    }

    /**
     * 获取prdId
     *
     * @return prdId
     */
    public static String getPrdId() {
        return requireInstance().getPrdId();
    }


    /**
     * 获取配置数据
     *
     * @return 获取配置数据
     */
    public static SeaHorseParams getSeaHorseParams() {
        return requireInstance().getSeaHorseParams();
    }

    /**
     * 获取DistinctId
     *
     * @return DistinctId
     */
    public static String getDistinctId() {
        return requireInstance().getDistinctId();
    }

    /**
     * 获取 AppVersionCode
     *
     * @return AppVersionCode
     */
    public static int getAppVersionCode() {
        return requireInstance().getAppVersionCode();
    }


    /**
     * 获取是否开启Debug模式 True 开启Debug模式，否则为生产环境
     *
     * @return True 开启Debug模式，否则为生产环境
     */
    public static boolean isDebug() {
        return requireInstance().isDebug();
    }


    /**
     * 获取广告源
     *
     * @return SeaHorseAd
     */
    public static SeaHorseAd getSeaHorseAd() {
        return requireInstance().getSeaHorseAd();
    }

    /**
     * 获取SeaHorseListener
     *
     * @return SeaHorseListener
     */
    public static SeaHorseListener getSeaHorseListener() {
        return requireInstance().getSeaHorseListener();
    }


    /**
     * 活动邀请码获取
     *
     * @return 活动邀请码获取
     */
    public static String getInviteCode() {
        return requireInstance().getInviteCode();
    }

    /**
     * 获取广告源类型
     *
     * @return 返回广告源类型
     */
    public static int getConfigAdSourceType() {
        return requireInstance().getConfigAdSourceType();
    }


    // 内购

    /**
     * 初始化内购
     */
    public static void initBilling(Activity activity, IAPListenerImp iapListener) {
        // The implementation sets this listener on the billing service first and only then
        // connects with the activity. The listener is therefore in place before connect runs.
        requireInstance().initBilling(activity, iapListener);
    }

    /**
     * 发起内购
     */
    public static void launchBilling(Activity activity, String productID) {
        // Forwards the activity and product ID to the billing service's purchase. initBilling is
        // where the listener is set and the connection is made.
        requireInstance().launchBilling(activity, productID);
    }


    /**
     * 发起带订单号的内购
     */
    private static void launchBillingForOrder(Activity activity, String productID, String orderId) {
        requireInstance().launchBillingForOrder(activity, productID, orderId);
    }
    /**
     * 消耗
     */
    public static void consumeProduct(String productID, String purchaseToken) {
        // The product ID and the purchase token are passed unchanged to the billing service's
        // consumePurchase.
        requireInstance().consumeProduct(productID, purchaseToken);
    }


    /**
     * 购买成功后前往cp服务端验证
     */
    public static void cpVerifyPurchaseToken(String productID, String purchaseToken, IAPListenerImp.PurchaseType type, IAPListenerImp iapListener) {
        // This call takes its own listener, separate from the one given to initBilling. It passes
        // that listener to the billing service's verifyPurchase together with the token and the
        // purchase type.
        requireInstance().cpVerifyPurchaseToken(productID, purchaseToken, type, iapListener);
    }

    /**
     * 获取商品列表信息
     */
    public static void queryBillingProductList(List<String> productList) {
        // The product IDs go to the billing service unchanged. This method returns nothing, so any
        // result has to come back by some other route.
        requireInstance().queryBillingProductList(productList);
    }

}

package com.obraren.seahorsesdk.core;

import android.app.Activity;
import android.app.Application;

import com.obraren.seahorsesdk.core.listener.SeaHorseListener;
import com.obraren.seahorsesdk.module.ad.SeaHorseAd;
import com.obraren.seahorsesdk.module.billing.IAPListener;
import com.obraren.seahorsesdk.module.billing.IAPListenerImp;
import com.obraren.seahorsesdk.module.event.EventsReported;
import com.obraren.seahorsesdk.module.firebase.FirebaseFunction;

import java.util.List;

import org.json.JSONObject;

/**
 * 海马平台SDK Api设计
 */
public interface SeaHorseSdkApi {

    /**
     * 获取 SeaHorse 版本名称
     *
     * @return String
     */
    String getSDKVersionName();

    /**
     * 返回SDK版本号
     * @return int
     */
    int getSDKVersionCode();

    /**
     * 获取netMode环境
     *
     * @return netMode
     */
    int getNetMode();

    /**
     * 启动 SeaHorseSdk初始化设置
     */
    void startSdk();

    /**
     * 获取SeaHorseSdk的配置参数
     */
    SeaHorseParams getSeaHorseParams();


    /**
     * 获取af_key 值
     *
     * @return af_key
     */
    String getAfKey();

    /**
     * 获取用户ID
     *
     * @return userId
     */
    long getSeahorseUserId();

    /**
     * 获取DistinctId
     *
     * @return DistinctId
     */
    String getDistinctId();

    /**
     * 获取 AppVersionCode
     *
     * @return AppVersionCode
     */
    int getAppVersionCode();

    /**
     * 是否开启事件上报
     *
     * @return True 开启事件上报，否则关闭事件上报
     */
    boolean isEnableEventReporting();


    /**
     * 获取数数的appId
     *
     * @return 数数的appId
     */
    String getShushuAppId();

    /**
     * 获取是否开启Debug模式 True 开启Debug模式，否则为生产环境
     *
     * @return True 开启Debug模式，否则为生产环境
     */
    boolean isDebug();

    /**
     * 用于获取当前渠道信息
     */
    String getChannel();

    /**
     * 是否开启事件上报到神策
     *
     * @return True为开启，否则关闭
     */
    boolean isEnableEventToSensor();

    /**
     * 获取当前的application
     *
     * @return Application
     */
    Application getApplication();

    /**
     * 获取prdId
     *
     * @return prdId
     */
    String getPrdId();

    /**
     * 获取SeaHorseListener
     *
     * @return SeaHorseListener
     */
    SeaHorseListener getSeaHorseListener();

    /**
     * 获取活动邀请码
     *
     * @return 活动邀请码
     */
    String getInviteCode();

    /**
     * 获取广告源
     *
     * @return SeaHorseAd
     */
    SeaHorseAd getSeaHorseAd();

    /**
     * 获取firebase
     *
     * @return firebase
     */
    FirebaseFunction getFirebaseFunction();

    /**
     * Entry point for event reporting. SeaHorseSdkImpl returns a shared singleton, so every event,
     * public-property and user-attribute call made through this API uses one reporter instance.
     */
    EventsReported getEventsReportedApi();

    /**
     * 获取当前调用上下文或Activity
     *
     * @return 获取当前调用上下文或Activity
     */
    Activity getTopActivity();

    /**
     * oaId
     *
     * @return oaId
     */
    String getOaId();

    /**
     * 用于设置oaId
     */
    void setOaId(String oaId);

    /**
     * 获取广告源类型
     *
     * @return 返回广告源类型
     */
    int getConfigAdSourceType();

    /**
     * 设置公共属性
     */
    void setPublicProperty(JSONObject jsonObject);


    /**
     * 配置User属性
     *
     * @param userAttributes 属性
     */
    void setUserAttributes(JSONObject userAttributes);

    /**
     * 埋点上报
     *
     * @param eventCode  埋点code
     * @param properties 属性
     */
    void eventsReported(String eventCode, JSONObject properties);

    /**
     * 配置User属性 只有第一次设置生效
     *
     * @param userAttributes 属性
     */
    void setUserOnceAttributes(JSONObject userAttributes);

    /**
     * 初始化内购
     */
    void initBilling(Activity activity, IAPListener iapProvider);

    /**
     * 发起内购
     */
    void launchBilling(Activity activity, String productID);

    /**
     * 发起带订单号的内购
     */
    void launchBillingForOrder(Activity activity, String productID, String orderId);
    /**
     * 消耗
     */
    void consumeProduct(String productID, String purchaseToken);



    /**
     * 购买成功后前往cp服务端验证
     */
    void cpVerifyPurchaseToken(String productID, String purchaseToken, IAPListenerImp.PurchaseType type, IAPListenerImp iapProvider);

    /**
     * 获取商品列表信息
     */
    void queryBillingProductList(List<String> productList);

    /**
     * 查询购买历史
     */
     void queryPurchaseHistory();
    /**
     * Takes no listener of its own. SeaHorseSdkImpl routes it to the same shared billing service
     * that initBilling configures.
     */
    void queryPurchases();
}

/*
 * Connects to Google Play Billing, caches the SKU details it fetches, launches purchases and
 * checks each returned token against a backend through PurchaseVerifier before reporting it.
 * doConnect builds the BillingClient with this class as purchase listener and starts the
 * connection. Once setup succeeds, the inherited product list is queried, and both the in-app and
 * the subscription responses fill skuDetailsMap and are dispatched. doPurchase needs the product
 * already in skuDetailsMap, and Play returns results to onPurchasesUpdated, which verifies each
 * token. A verified purchase is dispatched as PURCHASED, consumed when isConsumeEnabled() is
 * false, and then acknowledged on the backend, while analytics events go through
 * reportPurchaseSuccess, which also depends on the cached SKU details.
 */
package com.obraren.seahorsesdk.module.billing.imp.google;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.base.utils.UtilsApi;
import com.obraren.seahorsesdk.base.utils.Logger2;
import com.obraren.seahorsesdk.core.SeaHorseSdk;
import com.obraren.seahorsesdk.module.billing.IAPListenerImp;
import com.obraren.seahorsesdk.module.billing.BaseBillingService;
import com.obraren.seahorsesdk.module.billing.imp.BaseOverflowInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GooglePlay IAP 逻辑实现
 *
 */
public class GooglePayImp extends BaseBillingService implements PurchasesUpdatedListener {

    /**
     * 调起谷歌官方支付的Tag
     */
    private static final String PAY_TAG = "GooglePay";

    private static final String TAG = "GooglePay";

    /**
     * 最大重连次数.
     */
    private static final int MAX_RECONNECT_TIMES = 5;

    /**
     * Built in doConnect. The query, purchase, consume, restore and disconnect paths all
     * dereference it, so doConnect must run before any of them.
     */
    private BillingClient billingClient;

    /**
     * 谷歌商品Map,key为商品ID. 缓存起来，购买时用
     */
    private Map<String, SkuDetails> skuDetailsMap = new HashMap<>();

    /**
     * 当前重连次数.，当重连次数达到5次后，不再去重连;
     * 在谷歌BillingClient链接成功后，将当前的重连次数赋值为0
     */
    private int reconnectAttempts;

    /**
     * 调用支付后保存的产品ID
     */
    private String pendingProductId;

    /**
     * 负责购买验证and订单确认的Helper类.
     */
    private PurchaseVerifier verifier;

    public GooglePayImp() {
        // Uses the application context from SeaHorseSdk, so the verifier does not hold on to the
        // Activity that doConnect later receives.
        this.verifier = new PurchaseVerifier(SeaHorseSdk.getApplication().getApplicationContext());
    }

    /**
     * 重连次数不超过5次
     */
    private void connectBillingClient() {
        // Each call registers a fresh state listener, and the reconnect path below calls this
        // method again from inside that listener.
        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingServiceDisconnected() {
                Logger2.log(PAY_TAG, String.format(UtilsApi.getRString(R.string.GP_Status_Failed)));
                // Retries only on disconnect, at most MAX_RECONNECT_TIMES in a row: the counter
                // goes 0 to 5 over five retries, and the sixth consecutive disconnect finds it at
                // 5 and stops.
                if (reconnectAttempts < MAX_RECONNECT_TIMES) {
                    reconnectAttempts++;
                    connectBillingClient();
                }
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                logBillingResult(UtilsApi.getRString(R.string.GP_Status), billingResult);
                // A setup failure returns without retrying and leaves connected unchanged; only
                // onBillingServiceDisconnected schedules another attempt.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    return;
                }
                // Resetting the counter gives a later disconnect five fresh retries. connected is
                // inherited state, and products is the inherited product list, queried as soon as
                // the client is ready.
                reconnectAttempts = 0;
                connected = true;
                queryProducts(products);
            }

        });
    }

    /**
     * 恢复非消耗品
     */
    @Override
    protected void doRestorePurchases() {
        // Only in-app history is requested. Records come back as a raw list and are turned into
        // JSON by handlePurchaseHistory.
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, (billingResult, list) ->
                GooglePayImp.this.handlePurchaseHistory(billingResult, list));
    }

    @Override
    protected void doDisconnect() {
        // Rather than closing the client, this re-reads owned purchases of both types and silently
        // verifies each PURCHASED one (notify false). onPurchasesUpdated also calls it when Play
        // reports an item as already owned.
        queryPurchasesByType(BillingClient.SkuType.INAPP);
        queryPurchasesByType(BillingClient.SkuType.SUBS);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // 购买完成，需要验证订单的有效性
            for (Purchase purchase : list) {
                // Only the first SKU of each purchase is verified. notify is true, so a
                // verification failure reaches the listener as ERROR.
                verifyPurchase(purchase.getSkus().get(0), purchase.getPurchaseToken(), true);
            }
        } else {
            logBillingResult(UtilsApi.getRString(R.string.GP_Billing_Failed), billingResult);

            switch (billingResult.getResponseCode()) {
                case BillingClient.BillingResponseCode.USER_CANCELED:
                    // pendingProductId is the product from the last doPurchase. The cancel is
                    // reported with order_state 3 before CANCELED is dispatched, and the report is
                    // skipped if that product is not in skuDetailsMap.
                    reportPurchaseSuccess(pendingProductId, null, 3);
                    dispatchPurchaseState(IAPListenerImp.PurchaseState.CANCELED, createPurchaseInfo(pendingProductId));
                    break;
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    // 商品已拥有，重新查询已购买的订单
                    doDisconnect();
                    break;
                default:
                    // Any other failure code becomes ERROR for the pending product.
                    dispatchPurchaseState(IAPListenerImp.PurchaseState.ERROR, createPurchaseInfo(pendingProductId));
                    break;
            }
        }
    }

    @Override
    protected void doConnect(Activity activity) {
        //创建谷歌BillingClient，购买结果回调到本类
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        //进行谷歌平台的连接
        connectBillingClient();
    }

    /**
     * 请求谷歌商品列表
     */
    private void querySkuDetails(SkuDetailsParams params) {
        // The response arrives asynchronously. doQueryProducts issues two of these requests, so
        // handleSkuDetailsResponse runs once per SKU type.
        billingClient.querySkuDetailsAsync(params, ((billingResult, list) ->
                //查询商品详细信息列表返回后回调方法
                handleSkuDetailsResponse(billingResult, list)));
    }

    /**
     * 处理商品详情查询结果，缓存商品并分发商品列表
     */
    private void handleSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {

        // On failure nothing is cached or dispatched for this SKU type; the response for the other
        // type is handled on its own.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            logBillingResult(UtilsApi.getRString(R.string.GP_GET_Product_LIST_Failed), billingResult);
            return;
        } else {
            Logger2.log(PAY_TAG, UtilsApi.getRString(R.string.GP_Product_Amount) + list.size());
            JSONArray skuDetailsArray = new JSONArray();
            JSONObject skuDetailsJson = null;
            for (SkuDetails skuDetails : list) {
                skuDetailsJson = new JSONObject();
                try {
                    skuDetailsJson.put("productId", skuDetails.getSku());
                    skuDetailsJson.put("price", skuDetails.getPrice());
                    skuDetailsJson.put("title", skuDetails.getTitle());
                    // priceAmount is micros divided by 10000: a price of 1,990,000 micros gives
                    // 199 here, whereas reportPurchaseSuccess divides by 1,000,000 and gets 1.99.
                    skuDetailsJson.put("priceAmount", skuDetails.getPriceAmountMicros() / 10000);
                    skuDetailsJson.put("type", skuDetails.getType());
                    skuDetailsJson.put("priceCurrencyCode", skuDetails.getPriceCurrencyCode());
                    skuDetailsJson.put("subscriptionPeriod", skuDetails.getSubscriptionPeriod());
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block caches the SkuDetails and appends the object even if a put
                    // failed, so the map and the array each gain one entry per SKU. A later
                    // response for the same SKU replaces the cached entry.
                    skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                    skuDetailsArray.put(skuDetailsJson);
                }
            }
            // Each call dispatches only this response's list, so listeners receive in-app and
            // subscription products as separate arrays.
            dispatchProductList(skuDetailsArray);
        }
    }

    /**
     * 调起GooglePay支付,支付成功后走校验流程
     */
    @Override
    protected void doPurchase(Activity activity, String productId, String orderId) {

        // Purchases need the SkuDetails cached by a successful product query. An unknown or
        // not-yet-loaded product fails at once with ERROR and no billing flow is shown.
        if (skuDetailsMap != null && skuDetailsMap.get(productId) != null) {
            // Stored before launching so that onPurchasesUpdated can name the product on cancel or
            // error. A second doPurchase overwrites it.
            pendingProductId = productId;
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetailsMap.get(productId)).build();
            BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
            logBillingResult(UtilsApi.getRString(R.string.GP_Billing_Status), billingResult);
            int responseCode = billingResult.getResponseCode();
            // OK only means the flow was launched, and that launch is reported with order_state 1.
            // The actual outcome arrives later in onPurchasesUpdated.
            if (responseCode != BillingClient.BillingResponseCode.OK) {
                dispatchPurchaseState(IAPListenerImp.PurchaseState.ERROR, createPurchaseInfo(productId));
            } else {
                reportPurchaseSuccess(productId, null, 1);
            }

        } else {
            Logger2.log(PAY_TAG, UtilsApi.getRString(R.string.GP_Billing_Status_Failed));
            dispatchPurchaseState(IAPListenerImp.PurchaseState.ERROR, createPurchaseInfo(productId));
        }
    }

    /**
     * 请求谷歌商品Sku详情列表. 提供商品Id就可以向GooglePlay请求对应的商品信息
     */
    @Override
    protected void doQueryProducts(List<String> productList) {
        // If the device does not support subscriptions, the method returns before either query.
        // In-app products are then not loaded either, and purchases fail the skuDetailsMap check.
        BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            logBillingResult(UtilsApi.getRString(R.string.GP_Check_Product_Status), billingResult);
            return;
        }
        // 开始查询应用内商品信息
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // The same ID list is sent for both types, once as in-app here and once as subscriptions
        // below.
        params.setSkusList(productList).setType(BillingClient.SkuType.INAPP);
        querySkuDetails(params.build());

        // 继续查询订阅信息
        SkuDetailsParams.Builder paramsSub = SkuDetailsParams.newBuilder();
        paramsSub.setSkusList(productList).setType(BillingClient.SkuType.SUBS);
        querySkuDetails(paramsSub.build());
    }


    /**
     * 验证购买的订单的有效性
     *
     * @param productId 商品Id
     * @param token token
     * @param notify 是否通知验证结果
     */
    private void verifyPurchase(String productId, String token, boolean notify) {
        // The cached SKU type ("inapp" or "subs") picks the backend endpoint in PurchaseVerifier.
        // Without cached details the token is not verified and only a log line is written, so
        // neither callback runs.
        if (skuDetailsMap != null && skuDetailsMap.get(productId) != null) {
            String productType = skuDetailsMap.get(productId).getType();
            verifier.verifyPurchaseToken(productId, token, productType,
                    object -> handleVerifyResult(notify, productId, object),
                    object -> handleVerifyFailure(notify, productId, object));
        } else {
            Logger2.log(PAY_TAG, UtilsApi.getRString(R.string.GP_Verification_Token_Failed));
        }
    }

    /**
     * 查询 InApp还是订阅的商品
     */
    private void queryPurchasesByType(String skuType) {

        //sku支付类型 商品内购买、会员订阅类购买
        billingClient.queryPurchasesAsync(skuType, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                logBillingResult(UtilsApi.getRString(R.string.GP_Query_Inapp_Or_Sub), billingResult);
                switch (billingResult.getResponseCode()) {
                    case BillingClient.BillingResponseCode.OK:
                        for (Purchase purchase : list) {
                            // Pending purchases are skipped. PURCHASED ones are re-verified with
                            // notify false, so failures stay silent while a success still reports
                            // and completes the purchase.
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                verifyPurchase(purchase.getSkus().get(0), purchase.getPurchaseToken(), false);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Converts in-app purchase history to a JSON array of productID, purchaseTime and
     * purchaseToken, using the first SKU of each record; the raw list is iterated as
     * PurchaseHistoryRecord. On a JSONException the finally block still dispatches the records
     * added so far, and a non-OK response dispatches nothing.
     */
    private void handlePurchaseHistory(BillingResult result, List list) {
        JSONArray orderList = null;
        JSONObject purchaseObj = null;
        logBillingResult(UtilsApi.getRString(R.string.GP_Query_History_Inapp_Or_Sub), result);
        switch (result.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                orderList = new JSONArray();
                try {
                    Iterator<PurchaseHistoryRecord> hiters = list.iterator();
                    while (hiters.hasNext()) {
                        PurchaseHistoryRecord each_hiter = hiters.next();
                        purchaseObj = new JSONObject();

                        purchaseObj.put("productID", each_hiter.getSkus().get(0));
                        purchaseObj.put("purchaseTime", each_hiter.getPurchaseTime());
                        purchaseObj.put("purchaseToken", each_hiter.getPurchaseToken());
                        orderList.put(purchaseObj);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    dispatchHistory(orderList);
                }
                break;
            default:
                return;
        }
    }

    /**
     * 购买校验结果成功回调
     */
    private void handleVerifyResult(boolean notify, String productId, JSONObject result) {
        // The backend's data field is parsed into GooglePayVerifyInfo; when the data key is
        // missing, the empty object "{}" is parsed instead.
        GooglePayVerifyInfo payVerifyInfo = JSON.parseObject(
                result.optString("data", "{}"), GooglePayVerifyInfo.class);
        Logger2.log(PAY_TAG, String.format("PurchaseState = %d  ，PaymentState = %d",
                payVerifyInfo.getPurchaseState(),
                payVerifyInfo.getPaymentState()));
        // A purchase counts as valid only when purchaseState is 0 and paymentState is non-zero: 0
        // and 1 passes, while 0 and 0, or 1 and 1, do not. Valid purchases are reported with
        // order_state 2 and completed whatever notify says; invalid ones reach the listener only
        // when notify is true.
        if (payVerifyInfo.getPurchaseState() == 0 && payVerifyInfo.getPaymentState() != 0) {
            //上报订单状态并完成购买
            reportPurchaseSuccess(productId, payVerifyInfo.getOrderId(), 2);
            completePurchase(payVerifyInfo);
        } else if (notify) {
            dispatchPurchaseState(IAPListenerImp.PurchaseState.ERROR, createPurchaseInfo(productId));
        }
    }

    /**
     * 产品消耗回调
     */
    private void handleConsumeResult(BillingResult billingResult, String token) {

        // After Play confirms the consume, the backend acknowledge call follows. Its success
        // reports order_state 5 through onVerifyResponse and its error is dropped, while a failed
        // consume is only logged.
        logBillingResult(UtilsApi.getRString(R.string.GP_Consume_Order_Status), billingResult);
        int responseCode = billingResult.getResponseCode();
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                Logger2.log(PAY_TAG, String.format(UtilsApi.getRString(R.string.GP_Consume_Order_Success), token));
                // 消耗成功之后，因为验证已经被回调，所以上报订单消耗成功
                verifier.acknowledgePurchase(token, object -> onVerifyResponse(object), object -> ignoreResponse(object));
                break;
            default:
                break;
        }
    }

    /**
     * 购买校验结果失败回调
     */
    private void handleVerifyFailure(boolean notify, String productId, JSONObject result) {
        // Backend errors are always logged, but the listener hears ERROR only for purchases that
        // came through onPurchasesUpdated, the one caller passing notify true.
        Logger2.log(PAY_TAG, UtilsApi.getRString(R.string.GP_Verification_Order_Failed) + result.toString());
        if (notify) {
            dispatchPurchaseState(IAPListenerImp.PurchaseState.ERROR, createPurchaseInfo(productId));
        }
    }

    /**
     * 消耗产品
     *
     * @param productId 商品Id
     * @param token 购买的token
     */
    @Override
    protected void doConsume(String productId, String token) {
        // Consumes by token alone; productId is not used, and the callback passes the token on to
        // handleConsumeResult.
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(token).build();

        billingClient.consumeAsync(consumeParams, ((billingResult, s) ->
                //消耗商品回调
                handleConsumeResult(billingResult, s)));
    }

    private void onVerifyResponse(JSONObject object) {
        // Product and order IDs come from the acknowledge response, not from local state, so the
        // report is skipped when the backend's productId is not in skuDetailsMap.
        GooglePayVerifyInfo payVerifyInfo = JSON.parseObject(
                object.optString("data", "{}"), GooglePayVerifyInfo.class);
        reportPurchaseSuccess(payVerifyInfo.getProductId(), payVerifyInfo.getOrderId(), 5);
    }

    private void completePurchase(GooglePayVerifyInfo purchase) {
        // Builds the listener payload from the backend's verified data. subscription is true only
        // when the verified product type equals BillingClient.SkuType.SUBS.
        BaseOverflowInfo purchaseInfo = createPurchaseInfo(purchase.getProductId());
        purchaseInfo.setOrderId(purchase.getOrderId());
        purchaseInfo.setPurchaseToken(purchase.getPurchaseToken());
        purchaseInfo.setPurchaseTime(purchase.getPurchaseTime());
        purchaseInfo.setSubscription(BillingClient.SkuType.SUBS.equals(purchase.getProductType()));
        // Listeners hear PURCHASED before any consume starts.
        dispatchPurchaseState(IAPListenerImp.PurchaseState.PURCHASED, purchaseInfo);
        // The consume runs only when isConsumeEnabled() returns false; otherwise this method
        // leaves the purchase unconsumed.
        if (!isConsumeEnabled()) {
            doConsume(purchaseInfo.getProductID(), purchase.getPurchaseToken());
        }
    }

    @Override
    public void doVerify(String cpProductID, String purchaseToken, IAPListenerImp.PurchaseType purchaseType,
                         IAPListenerImp iapListener) {
        // Verifies a caller-supplied token without consulting skuDetailsMap. INAPP maps to "inapp"
        // and any other type to "subs", matching the strings PurchaseVerifier switches on. Results
        // go only to the given listener, with no dispatch, report or consume.
        verifier.verifyPurchaseToken(cpProductID, purchaseToken, purchaseType == IAPListenerImp.PurchaseType.INAPP ? "inapp" : "subs",
                object -> notifyPurchased(iapListener, object),
                object -> notifyError(iapListener, cpProductID, object));
    }

    private void notifyPurchased(IAPListenerImp iapListener, JSONObject object) {
        GooglePayVerifyInfo payVerifyInfo = JSON.parseObject(
                object.optString("data", "{}"),
                GooglePayVerifyInfo.class);
        Logger2.log(PAY_TAG, String.format("PurchaseState = %d  ，PaymentState = %d",
                payVerifyInfo.getPurchaseState(),
                payVerifyInfo.getPaymentState()));
        // Same validity rule as handleVerifyResult. When it fails, the listener is not called at
        // all, unlike the backend-error path in notifyError.
        if (payVerifyInfo.getPurchaseState() == 0 && payVerifyInfo.getPaymentState() != 0) {
            BaseOverflowInfo purchaseInfo = createPurchaseInfo(payVerifyInfo.getProductId());
            purchaseInfo.setOrderId(payVerifyInfo.getOrderId());
            purchaseInfo.setPurchaseToken(payVerifyInfo.getPurchaseToken());
            purchaseInfo.setPurchaseTime(payVerifyInfo.getPurchaseTime());
            purchaseInfo.setSubscription(BillingClient.SkuType.SUBS.equals(payVerifyInfo.getProductType()));
            iapListener.onPurchaseStateChanged(IAPListenerImp.PurchaseState.PURCHASED, purchaseInfo);
        }
    }

    private void notifyError(IAPListenerImp iapListener, String cpProductID, JSONObject object) {
        iapListener.onPurchaseStateChanged(IAPListenerImp.PurchaseState.ERROR, createPurchaseInfo(cpProductID));
    }


    /**
     * Error callback for the acknowledge request; the response is discarded.
     */
    private static void ignoreResponse(JSONObject object) {

    }

    /**
     * Every payload carries PAY_TAG as its channel, the same value reportPurchaseSuccess sends as
     * cur_channel.
     */
    private BaseOverflowInfo createPurchaseInfo(String productId) {
        BaseOverflowInfo info = new BaseOverflowInfo();
        info.setProductID(productId);
        info.setChannel(PAY_TAG);
        return info;
    }

    /**
     * 打印GooglePlay各种接口的msg
     */
    private void logBillingResult(String msg, BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        // Produces lines such as "<msg> : code = 1  MSG = <debug text>".
        Logger2.log(PAY_TAG, String.format("%s : code = %d  MSG = %s",
                msg, responseCode, debugMessage));
    }

    /**
     * 上报支付成功日志
     */
    @SneakyThrows
    private void reportPurchaseSuccess(String productId, String order_id, int order_state) {
        // Reports only products whose SkuDetails are cached, and otherwise writes a log line.
        // @SneakyThrows lets a JSONException from the puts leave this method unchecked.
        if (skuDetailsMap != null && skuDetailsMap.get(productId) != null) {
            SkuDetails skuDetail = skuDetailsMap.get(productId);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_id", productId);
            jsonObject.put("product_name", skuDetail.getTitle());
            // Converts micros to currency units: 1,990,000 becomes 1.99.
            jsonObject.put("product_price", Long.valueOf(skuDetail.getPriceAmountMicros()).doubleValue() / 1000000);
            jsonObject.put("order_state", order_state);
            jsonObject.put("product_type", skuDetail.getType());
            jsonObject.put("currency", skuDetail.getPriceCurrencyCode());
            // order_id is added only when one is given; the launch and cancel reports pass null.
            if (!TextUtils.isEmpty(order_id)) {
                jsonObject.put("order_id", order_id);
            }
            // The channel is set as a public property before the event is sent.
            SeaHorseSdk.setPublicProperty(new JSONObject().put("cur_channel", PAY_TAG));
            SeaHorseSdk.eventsReported("purchase_succeeds", jsonObject);
        } else {
            Logger2.log(PAY_TAG, UtilsApi.getRString(R.string.GP_Verification_Token_Failed));
        }
    }
}

/*
 * Sends Google Play purchase tokens to a backend for checking and acknowledgement, using the
 * request machinery inherited from BaseNetServer. Verification picks one of two endpoints by
 * product type, and acknowledgement has its own endpoint. Each request builds a JSON body,
 * attaches the caller's success and error callbacks and hands the builder to sendRequest, so
 * results arrive only through those callbacks. Host and service path both depend on
 * SeaHorseSdk.getNetMode().
 */
package com.obraren.seahorsesdk.module.billing.imp.google;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.base.network.BaseNetServer;
import com.obraren.seahorsesdk.base.network.NetRequest;
import com.obraren.seahorsesdk.base.utils.UtilsApi;
import com.obraren.seahorsesdk.base.utils.Logger2;
import com.obraren.seahorsesdk.core.SeaHorseSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google订阅服务器交互类
 *
 */
public final class PurchaseVerifier extends BaseNetServer {

    public PurchaseVerifier(Context ctx) {
        super(ctx);
    }

    @Override
    protected String getBaseUrl() {
        // Net mode 0 selects the first host and any other value selects the second; getServicePath
        // reads the same flag.
        return SeaHorseSdk.getNetMode() == 0 ? "https://center.example" :
                "https://commerce.example";
    }

    @Override
    protected String getServicePath() {
        return SeaHorseSdk.getNetMode() == 0 ? "/overseas_store_service_inap" :
                "/overseas_store_service";
    }

    /**
     * Endpoint paths passed to the inherited buildUrl: one for in-app verification, one for
     * subscriptions and one for acknowledgement.
     */
    private final String purchasePath = "/api/purchases/get";
    private final String subscriptionPath = "/api/purchases/getSubscription";
    private final String acknowledgePath = "/api/purchases/acknowledge";

    /**
     * 对订单进行校验. 若是订阅订单则调用subscriptionPath 若非订阅订单则调用inappPath
     *
     * @param productId 商品Id
     * @param token token
     * @param productType 商品类型，订阅 or 非订阅
     * @param success 成功回调
     * @param error 失败回调
     */
    public void verifyPurchaseToken(String productId, String token, String productType,
                                    NetRequest.SuccessCallback success, NetRequest.ErrorCallback error) {
        JSONObject requestData = new JSONObject();
        // A JSONException here is only printed, and the request still goes out with whatever was
        // put.
        try {
            requestData.put("productId", productId);
            requestData.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Matches the BillingClient.SkuType strings "inapp" and "subs". A null productType throws
        // NullPointerException from the string switch.
        switch (productType) {
            case BillingClient.SkuType.INAPP:
                // 执行应用内订单查询
                queryInappPurchase(requestData, success, error);
                break;
            case BillingClient.SkuType.SUBS:
                //执行订阅订单查询
                querySubscriptionPurchase(requestData, success, error);
                break;
            // Any other type only writes a log line that includes the error callback object; no
            // request is sent and neither callback runs.
            default:
                Logger2.log("verifyPurchaseToken", UtilsApi.getRString(R.string.GP_Verification_Order_Failed) + error.toString());
                break;
        }
    }

    /**
     * 查询应用内商品的订单
     *
     * @param requestData 请求数据
     * @param success 成功回调
     * @param error 失败回调
     */
    private void queryInappPurchase(JSONObject requestData, NetRequest.SuccessCallback success,
                                    NetRequest.ErrorCallback error) {

        // The callbacks are given a JSONObject, from which GooglePayImp reads the data field.
        NetRequest.NetRequestBuilder builder = new NetRequest.NetRequestBuilder();
        builder.setUrl(buildUrl(purchasePath)).setRequestData(requestData);
        builder.setSuccessListener(success).setErrorListener(error);
        sendRequest(builder);
    }

    /**
     * 查询订阅商品的订单
     *
     * @param requestData 请求数据
     * @param success 成功回调
     * @param error 失败回调
     */
    private void querySubscriptionPurchase(JSONObject requestData, NetRequest.SuccessCallback success,
                                           NetRequest.ErrorCallback error) {

        // Same as queryInappPurchase but aimed at the subscription endpoint; the request body is
        // identical.
        NetRequest.NetRequestBuilder builder = new NetRequest.NetRequestBuilder();
        builder.setUrl(buildUrl(subscriptionPath)).setRequestData(requestData);
        builder.setSuccessListener(success).setErrorListener(error);
        sendRequest(builder);
    }

    /**
     * 确认订单
     *
     * @param token token
     * @param success 成功回调
     * @param error 失败回调
     */
    public void acknowledgePurchase(String token,
                                    NetRequest.SuccessCallback success, NetRequest.ErrorCallback error) {
        // The acknowledge body carries only the token. GooglePayImp later reads productId and
        // orderId from the response's data field to report the result.
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetRequest.NetRequestBuilder builder = new NetRequest.NetRequestBuilder();
        builder.setUrl(buildUrl(acknowledgePath)).setRequestData(requestData);
        builder.setSuccessListener(success).setErrorListener(error);
        sendRequest(builder);
    }

}

package com.obraren.seahorsesdk.module.billing;

import android.app.Activity;

import java.util.List;

/*    IAP内购接口  */
public interface BillingService {

	/*  连接商店 */
	void connect(Activity context);

	/**
	 * Results come back through the IAPListener, so set it with setIapListener before these calls.
	 */
	void restorePurchases();

	/**
	 * Queries the purchases the user owns again (SeaHorseSdk.queryPurchases); the store
	 * connection opened by connect stays open.
	 */
	void disconnect();

	/*  查询产品列表  */
	void queryProducts(List<String> products);

	/*  购买商品  */
	void purchase(Activity activity, String productId);

	/*  购买商品带 自定义订单号  */
	void purchaseWithOrder(Activity activity, String productId, String orderId);

	/* 验证商品 */
	void verifyPurchase(String productId, String purchaseToken,
						IAPListenerImp.PurchaseType purchaseType,
						IAPListenerImp iapListenerImp);

	/*  设置IAP内购回调  */
	void setIapListener(IAPListener listener);

	/*  消耗  productId 表示计费点自定义id  purchaseToken 表示计费的token  */
	void consumePurchase(String productId, String purchaseToken);
}

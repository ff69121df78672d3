/*
 * Receives billing results: purchase state changes with product details, purchase history and the
 * product list, the latter two as JSON arrays.
 */
package com.obraren.seahorsesdk.module.billing;

import com.obraren.seahorsesdk.module.billing.imp.BillingProductInfo;

import org.json.JSONArray;

/*  IAP内购观察者  */
public interface IAPListener {

	void onPurchaseStateChanged(IAPListenerImp.PurchaseState state, BillingProductInfo productInfo);

	void onHistoryReceived(JSONArray histories);

	void onProductListReceived(JSONArray productInfos);

}

/*
 * Base listener that defines the purchase type and state enums and forwards each IAPListener
 * callback, with the same arguments, to a protected abstract onBilling hook that subclasses
 * implement.
 */
package com.obraren.seahorsesdk.module.billing;

import com.obraren.seahorsesdk.module.billing.imp.BillingProductInfo;
import com.obraren.seahorsesdk.module.billing.imp.ProductInfo;

import org.json.JSONArray;

public abstract class IAPListenerImp implements IAPListener {
	// 购买类型 [应用内购买:INAPP/订阅:SUBS]
	public enum PurchaseType {
		INAPP,
		SUBS
	}

	// 购买状态
	public enum PurchaseState {
		PURCHASED,
		CANCELED,
		ERROR
	}

	@Override
	public void onPurchaseStateChanged(PurchaseState state, BillingProductInfo productInfo) {
		// BillingProductInfo is passed where onBillingState takes ProductInfo, so hooks see only
		// the ProductInfo type.
		this.onBillingState(state, productInfo);
	}

	protected abstract void onBillingState(PurchaseState state, ProductInfo productInfo);

	@Override

	public void onProductListReceived(JSONArray productJson) {
		onBillingProductList(productJson);
	}

	protected abstract void onBillingProductList(JSONArray products);

	@Override
	public void onHistoryReceived(JSONArray history) {
		onBillingHistory(history);
	}

	protected abstract void onBillingHistory(JSONArray purchases);
}

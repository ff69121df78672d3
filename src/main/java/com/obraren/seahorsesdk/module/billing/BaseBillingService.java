/*
 * Base for billing implementations that keeps the public BillingService calls thin: each forwards
 * to a protected do method that a subclass implements. Three checks are applied here: argument
 * checks, the connected gate for product queries and the consume switch from the SDK params.
 * Results flow back through the dispatch methods to the single IAPListener stored by
 * setIapListener, which must be set before any dispatch. getInstance picks the implementation
 * once, from BillingChecker.
 */
package com.obraren.seahorsesdk.module.billing;

import android.app.Activity;
import android.text.TextUtils;

import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.base.utils.Logger2;
import com.obraren.seahorsesdk.base.utils.UtilsApi;
import com.obraren.seahorsesdk.core.SeaHorseSdk;
import com.obraren.seahorsesdk.module.billing.imp.BillingProductInfo;
import com.obraren.seahorsesdk.module.billing.imp.NoOpBillingImp;
import com.obraren.seahorsesdk.module.billing.imp.google.GooglePayImp;

import java.util.List;

import org.json.JSONArray;

public abstract class BaseBillingService implements BillingService {
	private static BillingService instance;
	protected List<String> products;
	private IAPListener listener;
	/**
	 * Only read here; it stays false unless a subclass sets it, and while false queryProducts only
	 * records the list.
	 */
	protected boolean connected;

	/*  获取计费服务单例  */
	public static BillingService getInstance() {
		if (instance == null) {
			synchronized (BaseBillingService.class) {
				if (instance == null) {
					// BillingChecker throws NullPointerException when the Google billing class is
					// absent, so that failure surfaces from this call; any other module id also
					// throws.
					int billingModuleId = BillingChecker.checkBillingClientAvailable();
					switch (billingModuleId) {
						case BillingChecker.BillingModuleId.GOOGLE_MODULE:
							instance = new GooglePayImp();
							break;
						case BillingChecker.BillingModuleId.IMP_MODULE:
							instance = new NoOpBillingImp();
							break;
						default:
							throw new NullPointerException(UtilsApi.getRString(R.string.GP_Billing_Module_Null));
					}
				}
			}
		}
		return instance;
	}

	@Override
	public void connect(Activity context) {
		doConnect(context);
	}

	@Override
	public void restorePurchases() {
		doRestorePurchases();
	}

	@Override
	public void disconnect() {
		doDisconnect();
	}

	@Override
	public void queryProducts(List<String> productList) {
		if (productList == null) {
			return;
		}
		// Stored before the connected check, so the list is kept in products even when no query is
		// sent.
		this.products = productList;
		if (connected) {
			doQueryProducts(productList);
		}
	}

	protected void dispatchProductList(JSONArray productJson) {
		listener.onProductListReceived(productJson);
	}

	@Override
	public void purchase(Activity activity, String productId) {
		// A null order id means no custom order.
		purchaseWithOrder(activity, productId, null);
	}

	@Override
	public void purchaseWithOrder(Activity activity, String productId, String customOrder) {
		doPurchase(activity, productId, customOrder);
	}

	@Override
	public void verifyPurchase(String productId, String purchaseToken, IAPListenerImp.PurchaseType purchaseType, IAPListenerImp iapListenerImp) {
		// All four arguments must be present; otherwise nothing is verified, only a log entry is
		// written and the listener is never called.
		if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(purchaseToken) && purchaseType != null && iapListenerImp != null) {
			doVerify(productId, purchaseToken, purchaseType, iapListenerImp);
			return;
		}
		// 验证参数错误
		Logger2.log("verifyPurchaseToken", UtilsApi.getRString(R.string.SeaHorseSdk_IAP_NULL));
	}

	@Override
	public void setIapListener(IAPListener iapListener) {
		this.listener = iapListener;
	}

	@Override
	public void consumePurchase(String productId, String purchaseToken) {
		// When the SDK params disable consumption the call does nothing.
		if (isConsumeEnabled()) {
			doConsume(productId, purchaseToken);
		}
	}

	protected void dispatchPurchaseState(IAPListenerImp.PurchaseState state, BillingProductInfo productInfo) {
		listener.onPurchaseStateChanged(state, productInfo);
	}

	protected void dispatchHistory(JSONArray history) {
		listener.onHistoryReceived(history);
	}

	protected boolean isConsumeEnabled() {
		return SeaHorseSdk.getSeaHorseParams().isConsumeProduct();
	}

	protected abstract void doConnect(Activity context);

	protected abstract void doPurchase(Activity context, String productId, String orderId);

	protected abstract void doConsume(String productId, String purchaseToken);

	/*  验证商品  */
	public abstract void doVerify(String productId, String purchaseToken, IAPListenerImp.PurchaseType purchaseType, IAPListenerImp iapListenerImp);

	protected abstract void doQueryProducts(List<String> productList);

	protected abstract void doRestorePurchases();

	protected abstract void doDisconnect();
}

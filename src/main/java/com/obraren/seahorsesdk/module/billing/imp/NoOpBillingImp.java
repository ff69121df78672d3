/*
 * Supplies a billing service whose connect, purchase, consume, verify, product query, restore and
 * disconnect hooks all do nothing, so the base service can run with no store attached. No listener
 * or callback is ever invoked from here, including the one passed to doVerify.
 */
package com.obraren.seahorsesdk.module.billing.imp;

import android.app.Activity;

import com.obraren.seahorsesdk.module.billing.BaseBillingService;
import com.obraren.seahorsesdk.module.billing.IAPListenerImp;

import java.util.List;

/**
 * 占位用，不需要使用的IAP实现
 */
public class NoOpBillingImp extends BaseBillingService {

    @Override
    protected void doConnect(Activity activity) {

    }

    @Override
    protected void doPurchase(Activity activity, String cpProductId, String orderId) {

    }

    @Override
    protected void doConsume(String productId, String purchaseToken) {

    }

    @Override
    public void doVerify(String cpProductId, String purchaseToken, IAPListenerImp.PurchaseType purchaseType, IAPListenerImp purchaseStateListener) {

    }

    @Override
    protected void doQueryProducts(List<String> productList) {

    }

    @Override
    protected void doRestorePurchases() {

    }

    @Override
    protected void doDisconnect() {

    }
}

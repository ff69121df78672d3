// Stand-in for Google Play Billing (com.android.billingclient.api): purchase history callback.
package com.android.billingclient.api;

import java.util.List;

/**
 * Answer of {@link BillingClient#queryPurchaseHistoryAsync}.
 */
public interface PurchaseHistoryResponseListener {

    /**
     * Called with the purchases ever made of the asked type.
     */
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> records);
}

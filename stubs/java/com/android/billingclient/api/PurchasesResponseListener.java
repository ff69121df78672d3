// Stand-in for Google Play Billing (com.android.billingclient.api): owned purchases callback.
package com.android.billingclient.api;

import java.util.List;

/**
 * Answer of {@link BillingClient#queryPurchasesAsync}.
 */
public interface PurchasesResponseListener {

    /**
     * Called with the owned purchases of the asked type.
     */
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}

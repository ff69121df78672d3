// Stand-in for Google Play Billing (com.android.billingclient.api): product details callback.
package com.android.billingclient.api;

import java.util.List;

/**
 * Answer of {@link BillingClient#querySkuDetailsAsync}.
 */
public interface SkuDetailsResponseListener {

    /**
     * Called with the details of the asked products that were found.
     */
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}

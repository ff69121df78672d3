// Stand-in for Google Play Billing (com.android.billingclient.api): consume callback.
package com.android.billingclient.api;

/**
 * Answer of {@link BillingClient#consumeAsync}.
 */
public interface ConsumeResponseListener {

    /**
     * Called with the result and the token that was asked to be consumed.
     */
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}

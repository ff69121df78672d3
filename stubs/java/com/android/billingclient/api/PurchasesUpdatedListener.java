// Stand-in for Google Play Billing (com.android.billingclient.api): purchase flow outcome callback.
package com.android.billingclient.api;

import java.util.List;

/**
 * Told the outcome of a purchase flow.
 */
public interface PurchasesUpdatedListener {

    /**
     * Called when a purchase flow ends; the list is empty unless the result is OK.
     */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}

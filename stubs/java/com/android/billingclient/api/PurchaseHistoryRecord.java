// Stand-in for Google Play Billing (com.android.billingclient.api): a history entry of a purchase.
package com.android.billingclient.api;

import java.util.List;

/**
 * A past purchase, consumed or not.
 */
public final class PurchaseHistoryRecord {

    private final Purchase purchase;

    PurchaseHistoryRecord(Purchase purchase) {
        this.purchase = purchase;
    }

    /**
     * @return the bought product id, as a one-element list
     */
    public List<String> getSkus() {
        return purchase.getSkus();
    }

    /**
     * @return the purchase time in milliseconds since the epoch
     */
    public long getPurchaseTime() {
        return purchase.purchaseTime;
    }

    public String getPurchaseToken() {
        return purchase.purchaseToken;
    }
}

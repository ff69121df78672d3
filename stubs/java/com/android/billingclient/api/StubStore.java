// Stand-in for Google Play Billing (com.android.billingclient.api): test control of the stand-in store.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Catalogue and purchases of the stand-in store. Purchases end as cancelled by the user unless
 * {@link #payNextPurchase(String)} was called before.
 */
public final class StubStore {

    static final List<SkuDetails> CATALOGUE = new ArrayList<>();
    static final List<Purchase> OWNED = new ArrayList<>();
    static final List<Purchase> HISTORY = new ArrayList<>();
    static String nextPaidToken;

    private StubStore() {
    }

    /**
     * Adds an in-app product (or a subscription without a period) to the catalogue.
     *
     * @param type {@link BillingClient.SkuType#INAPP} or {@link BillingClient.SkuType#SUBS}
     * @param priceMicros price in millionths of the currency unit
     * @param currency ISO 4217 code, e.g. "USD"
     */
    public static void addProduct(String type, String sku, String title, long priceMicros, String currency) {
        addProduct(type, sku, title, priceMicros, currency, "");
    }

    /**
     * Adds a product to the catalogue.
     *
     * @param subscriptionPeriod e.g. "P1M"; empty for in-app products
     */
    public static void addProduct(String type, String sku, String title, long priceMicros, String currency,
                                  String subscriptionPeriod) {
        CATALOGUE.add(new SkuDetails(type, sku, title, priceMicros, currency, subscriptionPeriod));
    }

    /**
     * A test's own call: the next purchase flow ends paid, with this purchase token.
     */
    public static void payNextPurchase(String purchaseToken) {
        nextPaidToken = purchaseToken;
    }

    /**
     * Empties the catalogue and the purchases and drops a pending {@link #payNextPurchase(String)}.
     */
    public static void reset() {
        CATALOGUE.clear();
        OWNED.clear();
        HISTORY.clear();
        nextPaidToken = null;
    }
}

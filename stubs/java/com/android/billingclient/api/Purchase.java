// Stand-in for Google Play Billing (com.android.billingclient.api): a purchase made in the stand-in.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * A purchase of one product.
 */
public final class Purchase {

    /**
     * Purchase state constants.
     */
    public static final class PurchaseState {

        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    final String type;
    final String sku;
    final String purchaseToken;
    final long purchaseTime;
    final int purchaseState;

    Purchase(String type, String sku, String purchaseToken, long purchaseTime, int purchaseState) {
        this.type = type;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
        this.purchaseState = purchaseState;
    }

    /**
     * @return the bought product id, as a one-element list
     */
    public List<String> getSkus() {
        List<String> skus = new ArrayList<>();
        skus.add(sku);
        return skus;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * @return one of {@link PurchaseState}
     */
    public int getPurchaseState() {
        return purchaseState;
    }
}

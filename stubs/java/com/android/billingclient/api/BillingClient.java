// Stand-in for Google Play Billing (com.android.billingclient.api): client over the StubStore catalogue.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Billing client answering from {@link StubStore}. Async answers are posted on the main looper.
 */
public final class BillingClient {

    /**
     * Product types.
     */
    public static final class SkuType {

        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    /**
     * Response codes.
     */
    public static final class BillingResponseCode {

        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    /**
     * Features for {@link #isFeatureSupported(String)}.
     */
    public static final class FeatureType {

        public static final String SUBSCRIPTIONS = "subscriptions";

        private FeatureType() {
        }
    }

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * @return a new builder
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Builds a {@link BillingClient}.
     */
    public static final class Builder {

        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        /**
         * Sets the listener told the outcome of purchase flows.
         */
        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Accepted; the stand-in makes no pending purchases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * @return the client
         */
        public BillingClient build() {
            // No checks are made here; the real build() throws IllegalArgumentException when no
            // listener was set or enablePendingPurchases was not called.
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    /**
     * Connects; setup always finishes with OK.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    /**
     * @return OK for subscriptions, FEATURE_NOT_SUPPORTED otherwise
     */
    public BillingResult isFeatureSupported(String feature) {
        // Fixed answers, whatever the device; the real client asks Play whether the feature is
        // supported.
        return FeatureType.SUBSCRIPTIONS.equals(feature)
                ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.FEATURE_NOT_SUPPORTED, feature + " not supported");
    }

    /**
     * Answers the asked products of the asked type that the catalogue holds.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            for (SkuDetails details : StubStore.CATALOGUE) {
                if (details.getSku().equals(sku) && details.getType().equals(params.type)) {
                    found.add(details);
                    break;
                }
            }
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    /**
     * Launches a purchase flow. The outcome is posted to the listener: USER_CANCELED, or OK with a
     * purchase of the token given to {@link StubStore#payNextPurchase(String)}.
     *
     * @return OK
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> purchases = new ArrayList<>();
        BillingResult outcome;
        // No purchase screen opens and the activity is unused; the outcome depends only on
        // StubStore.nextPaidToken. A second purchase of an unconsumed in-app product still
        // succeeds here, where Play answers ITEM_ALREADY_OWNED.
        if (StubStore.nextPaidToken != null) {
            String token = StubStore.nextPaidToken;
            StubStore.nextPaidToken = null;
            SkuDetails details = params.skuDetails;
            Purchase purchase = new Purchase(details.getType(), details.getSku(), token,
                    System.currentTimeMillis(), Purchase.PurchaseState.PURCHASED);
            StubStore.OWNED.add(purchase);
            StubStore.HISTORY.add(purchase);
            purchases.add(purchase);
            outcome = result(BillingResponseCode.OK, "");
        } else {
            outcome = result(BillingResponseCode.USER_CANCELED, "User canceled");
        }
        handler.post(() -> listener.onPurchasesUpdated(outcome, purchases));
        return result(BillingResponseCode.OK, "");
    }

    /**
     * Answers all purchases ever made of the given type.
     */
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener responseListener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        // Every purchase is answered, so a product bought twice appears twice; the real query
        // gives only the most recent purchase of each product.
        for (Purchase purchase : StubStore.HISTORY) {
            if (purchase.type.equals(skuType)) {
                records.add(new PurchaseHistoryRecord(purchase));
            }
        }
        handler.post(() -> responseListener.onPurchaseHistoryResponse(result(BillingResponseCode.OK, ""), records));
    }

    /**
     * Answers the owned (not consumed) purchases of the given type.
     */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : StubStore.OWNED) {
            if (purchase.type.equals(skuType)) {
                owned.add(purchase);
            }
        }
        handler.post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), owned));
    }

    /**
     * Consumes an owned purchase: OK and it is no longer owned; ITEM_NOT_OWNED for an unknown token.
     */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        BillingResult outcome = result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        for (Iterator<Purchase> it = StubStore.OWNED.iterator(); it.hasNext(); ) {
            if (it.next().purchaseToken.equals(params.purchaseToken)) {
                it.remove();
                outcome = result(BillingResponseCode.OK, "");
                break;
            }
        }
        BillingResult answer = outcome;
        handler.post(() -> responseListener.onConsumeResponse(answer, params.purchaseToken));
    }
}

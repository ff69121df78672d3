// Stand-in for Google Play Billing (com.android.billingclient.api): consume request.
package com.android.billingclient.api;

/**
 * Names the purchase to consume.
 */
public final class ConsumeParams {

    final String purchaseToken;

    private ConsumeParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    /**
     * @return a new builder
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Builds {@link ConsumeParams}.
     */
    public static final class Builder {

        private String purchaseToken;

        private Builder() {
        }

        /**
         * Sets the token of the purchase to consume.
         */
        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * @return the params
         */
        public ConsumeParams build() {
            return new ConsumeParams(purchaseToken);
        }
    }
}

// Stand-in for Google Play Billing (com.android.billingclient.api): purchase flow request.
package com.android.billingclient.api;

/**
 * Names the product a purchase flow buys.
 */
public final class BillingFlowParams {

    final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    /**
     * @return a new builder
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Builds {@link BillingFlowParams}.
     */
    public static final class Builder {

        private SkuDetails skuDetails;

        private Builder() {
        }

        /**
         * Sets the product to buy.
         */
        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        /**
         * @return the params
         */
        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails);
        }
    }
}

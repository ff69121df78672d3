// Stand-in for Google Play Billing (com.android.billingclient.api): product details request.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Names the product ids and the type to look up.
 */
public final class SkuDetailsParams {

    final List<String> skus;
    final String type;

    private SkuDetailsParams(List<String> skus, String type) {
        this.skus = skus;
        this.type = type;
    }

    /**
     * @return a new builder
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Builds {@link SkuDetailsParams}.
     */
    public static final class Builder {

        private List<String> skus = new ArrayList<>();
        private String type;

        private Builder() {
        }

        /**
         * Sets the product ids to look up.
         */
        public Builder setSkusList(List<String> skus) {
            this.skus = new ArrayList<>(skus);
            return this;
        }

        /**
         * Sets the product type, one of {@link BillingClient.SkuType}.
         */
        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        /**
         * @return the params
         */
        public SkuDetailsParams build() {
            return new SkuDetailsParams(skus, type);
        }
    }
}

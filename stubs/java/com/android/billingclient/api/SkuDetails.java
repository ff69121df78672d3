// Stand-in for Google Play Billing (com.android.billingclient.api): a product of the catalogue.
package com.android.billingclient.api;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * A product as added through {@link StubStore#addProduct}.
 */
public final class SkuDetails {

    private final String type;
    private final String sku;
    private final String title;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;
    private final String subscriptionPeriod;

    SkuDetails(String type, String sku, String title, long priceAmountMicros,
               String priceCurrencyCode, String subscriptionPeriod) {
        this.type = type;
        this.sku = sku;
        this.title = title;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
        this.subscriptionPeriod = subscriptionPeriod;
    }

    public String getSku() {
        return sku;
    }

    /**
     * @return the price as text, e.g. "$1.99", formatted from micros and currency
     */
    public String getPrice() {
        // Always formats in the US locale from the stored micros, e.g. 1_990_000 micros in "USD"
        // gives "$1.99". Play instead hands back a ready-made price string for the user's country.
        // An unknown currency code makes Currency.getInstance throw IllegalArgumentException.
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setCurrency(Currency.getInstance(priceCurrencyCode));
        return format.format(priceAmountMicros / 1_000_000d);
    }

    public String getTitle() {
        return title;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    /**
     * @return one of {@link BillingClient.SkuType}
     */
    public String getType() {
        return type;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    /**
     * @return the period such as "P1M", or an empty string for in-app products
     */
    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }
}

package com.obraren.seahorsesdk.module.billing.imp;

/**
 * The product info that the billing service dispatches to IAPListener.
 */
public class BillingProductInfo extends ProductInfo {
}

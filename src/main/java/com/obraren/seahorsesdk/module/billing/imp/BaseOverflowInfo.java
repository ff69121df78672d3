package com.obraren.seahorsesdk.module.billing.imp;

/**
 * The product info a billing implementation builds for one result.
 */
public class BaseOverflowInfo extends BillingProductInfo {
}

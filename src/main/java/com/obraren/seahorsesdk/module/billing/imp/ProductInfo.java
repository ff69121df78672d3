/*
 * A mutable bean whose getters and setters Lombok generates at compile time; orderId,
 * purchaseToken and purchaseTime stay null or 0 until a purchase is paid.
 */
package com.obraren.seahorsesdk.module.billing.imp;

import lombok.Getter;
import lombok.Setter;

/**
 * What a purchase result tells the host: the product, the channel that sold it and, once paid,
 * the order.
 */
@Getter
@Setter
public class ProductInfo {

    private String productID;

    private String channel;

    private String orderId;

    private String purchaseToken;

    private long purchaseTime;

    private boolean subscription;
}

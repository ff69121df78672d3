/*
 * Lombok's @Data adds getters, setters, equals, hashCode and toString. A field left unset stays 0,
 * which for purchaseState means purchased.
 */
package com.obraren.seahorsesdk.module.billing.imp.google;

import lombok.Data;

/**
 * The "data" of the verification server's reply. purchaseState 0 is purchased; paymentState 0 is
 * not paid.
 */
@Data
public class GooglePayVerifyInfo {

    private int purchaseState;

    private int paymentState;

    private String orderId;

    private String productId;

    private String purchaseToken;

    private long purchaseTime;

    private String productType;
}

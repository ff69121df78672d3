// Stand-in for Google Play Billing (com.android.billingclient.api): connection callbacks.
package com.android.billingclient.api;

/**
 * Told when a connection started by {@link BillingClient#startConnection} is set up or lost.
 */
public interface BillingClientStateListener {

    /**
     * Called when setup has finished.
     */
    void onBillingSetupFinished(BillingResult billingResult);

    /**
     * Called when the connection is lost.
     */
    void onBillingServiceDisconnected();
}

/*
 * Stand-in for the billing library, which no registry here serves. It answers unpaid: it connects,
 * lists the asked products with a price it holds, never completes a payment and holds no purchases.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}

/*
 * Stand-in for the billing library, which no registry here serves. It answers unpaid: it connects,
 * lists the asked products with a price it holds, never completes a payment and holds no purchases.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}

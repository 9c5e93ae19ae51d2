/*
 * Stand-in for the billing library, which no registry here serves. It answers unpaid: it connects,
 * lists the asked products with a price it holds, never completes a payment and holds no purchases.
 */
package com.android.billingclient.api;

public class SkuDetails {

    private final String mSku;
    private final String mPrice;

    SkuDetails(String sku, String price) {
        mSku = sku;
        mPrice = price;
    }

    public String getSku() {
        return mSku;
    }

    public String getPrice() {
        return mPrice;
    }
}

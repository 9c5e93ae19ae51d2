/*
 * Stand-in for the billing library, which no registry here serves. It answers unpaid: it connects,
 * lists the asked products with a price it holds, never completes a payment and holds no purchases.
 */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    private final String mSku;
    private final String mPurchaseToken;

    Purchase(String sku, String purchaseToken) {
        mSku = sku;
        mPurchaseToken = purchaseToken;
    }

    public String getSku() {
        return mSku;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public static class PurchasesResult {

        private final List<Purchase> mPurchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            mPurchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return mPurchasesList;
        }
    }
}

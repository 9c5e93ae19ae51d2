package com.android.billingclient.api;

/**
 * Test code alone puts purchases into the billing stand-in, to check the paid path.
 */
public final class TestPurchases {

    private TestPurchases() {
    }

    public static void own(String sku) {
        BillingClient.sPurchases.add(new Purchase(sku, "token-" + sku));
    }

    public static void clear() {
        BillingClient.sPurchases.clear();
    }
}

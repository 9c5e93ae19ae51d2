/*
 * Stand-in for the billing library, which no registry here serves. It answers unpaid: it connects,
 * lists the asked products with a price it holds, never completes a payment and holds no purchases.
 */
package com.android.billingclient.api;

public class BillingFlowParams {

    private final SkuDetails mSkuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        mSkuDetails = skuDetails;
    }

    public SkuDetails getSkuDetails() {
        return mSkuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private SkuDetails mSkuDetails;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            mSkuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(mSkuDetails);
        }
    }
}

/*
 * Stand-in for the billing library, which no registry here serves. It answers unpaid: it connects,
 * lists the asked products with a price it holds, never completes a payment and holds no purchases.
 */
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {

    private final List<String> mSkusList;

    private SkuDetailsParams(List<String> skusList) {
        mSkusList = skusList;
    }

    List<String> getSkusList() {
        return mSkusList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private List<String> mSkusList;

        public Builder setSkusList(List<String> skusList) {
            mSkusList = skusList;
            return this;
        }

        /**
         * Only in-app products exist here, so the type is not kept.
         */
        public Builder setType(String type) {
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(mSkusList);
        }
    }
}

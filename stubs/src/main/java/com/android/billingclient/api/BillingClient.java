/*
 * Stand-in for the billing library, which no registry here serves. It answers unpaid: it connects,
 * lists the asked products with a price it holds, never completes a payment and holds no purchases.
 */
package com.android.billingclient.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BillingClient {

    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;

        private BillingResponse() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    /**
     * The price every listed product has here.
     */
    static final String PRICE = "₩1,200";

    /**
     * Owned purchases. Nothing here adds one, as no payment ever completes; only test code in
     * this package may put one in.
     */
    static final List<Purchase> sPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener mListener;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Activity activity) {
        return new Builder();
    }

    public static class Builder {

        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(BillingResponse.OK);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku, PRICE));
        }
        listener.onSkuDetailsResponse(BillingResponse.OK, details);
    }

    /**
     * The flow opens, but the user never pays: the listener hears that the user cancelled.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        for (Purchase purchase : sPurchases) {
            if (purchase.getSku().equals(params.getSkuDetails().getSku())) {
                return BillingResponse.ITEM_ALREADY_OWNED;
            }
        }
        mListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
        return BillingResponse.OK;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(sPurchases));
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        for (Iterator<Purchase> it = sPurchases.iterator(); it.hasNext(); ) {
            if (it.next().getPurchaseToken().equals(purchaseToken)) {
                it.remove();
            }
        }
        listener.onConsumeResponse(BillingResponse.OK, purchaseToken);
    }
}

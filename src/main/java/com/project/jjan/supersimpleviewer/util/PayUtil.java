/*
 * Wraps the Play Billing client for a single in-app product, "unlock". The constructor starts the
 * connection; once setup succeeds, the client fetches that product's details and marks this helper
 * connected. Callers must wait for isConnected() to be true before starting a purchase or asking
 * about ownership, or they get a toast, false or null instead. A successful purchase reported to
 * onPurchasesUpdated is recorded through PreferenceUtil.setUnlock, while purchase() consumes every
 * owned in-app purchase and clears that flag.
 */
package com.project.jjan.supersimpleviewer.util;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class PayUtil implements PurchasesUpdatedListener, ConsumeResponseListener {

    private Activity mActivity;
    private BillingClient mBillingClient;

    private final String SKU_ID_UNLOCK = "unlock";
    /**
     * Stays null until the details query returns an entry whose id matches SKU_ID_UNLOCK.
     */
    private SkuDetails skuUnlock;

    /**
     * Set only inside the details-query callback, even when that query fails, and it stays true
     * from then on.
     */
    private boolean isConnected = false;

    public PayUtil(Activity activity) {
        this.mActivity = activity;
        initialize();
    }

    private void initialize() {
        // Registers this instance to receive purchase results in onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).build();

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                //구글결제 서비스 사용 가능 상태인지 체크
                if (responseCode == BillingClient.BillingResponse.OK) {
                    // Products are queried only after a successful setup; any other setup code
                    // leaves isConnected false.
                    List<String> skuList = new ArrayList<>();
                    skuList.add(SKU_ID_UNLOCK);

                    SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                    builder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    mBillingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                            if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    String sku = skuDetails.getSku();
                                    String price = skuDetails.getPrice();
                                    if (sku.equals(SKU_ID_UNLOCK)) {
                                        skuUnlock = skuDetails;
                                    }
                                }
                            }

                            // Runs whatever the query result was, so a connected helper can still
                            // hold a null skuUnlock.
                            isConnected = true;
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                //TODO.. 연결이 끊어진 경우 -> 재시도 처리가 필요할 소지가 있음
            }
        });

    }

    public void doBillingFlowUnlock() {

        if (!isConnected) {
            FunctionUtil.showToast(mActivity, "인터넷 연결 상태가 원활하지 않습니다!");
            return;
        }

        // Uses the details cached during initialization instead of querying again.
        BillingFlowParams billingParams = BillingFlowParams.newBuilder().setSkuDetails(skuUnlock).build();

        // Only the "already owned" code is handled here; the outcome of a purchase arrives later
        // through onPurchasesUpdated.
        int sResponseCode = mBillingClient.launchBillingFlow(mActivity, billingParams);
        if (sResponseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
            // 이미 구매한 아이템
            FunctionUtil.showToast(mActivity, "이미 구매한 항목입니다!");
        }
    }

    public boolean isUnlock() {
        if (!isConnected) {
            return false;
        }

        boolean isUnlock = false;

        // Reads the purchases the client already knows about, synchronously, and matches them by
        // product id.
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> purchases = result.getPurchasesList();
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals(SKU_ID_UNLOCK)) {
                    isUnlock = true;
                    break;
                }
            }
        }

        return isUnlock;
    }

    public SkuDetails getSkuUnlock() {
        if (!isConnected) {
            return null;
        }

        return skuUnlock;
    }

    // 구매 내역을 모두 소비하고 잠금 해제 상태를 해제
    public void purchase() {
        // Every owned in-app purchase is consumed, not only the unlock product.
        Purchase.PurchasesResult shoppingPurchases = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (shoppingPurchases.getPurchasesList() != null) {
            for (Purchase purchase : mBillingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList()) {
                handlePurchase(purchase);
            }
        }
    }

    private void handlePurchase(Purchase purchase) {
        String purchaseToken = purchase.getPurchaseToken();
        // Consumption finishes asynchronously and reports to onConsumeResponse, but the unlock
        // flag is cleared right away without waiting.
        mBillingClient.consumeAsync(purchaseToken, this);
        PreferenceUtil.setUnlock(mActivity, false);
    }

    public boolean isConnected() {
        return isConnected;
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Any successful update with a non-null list sets the unlock flag; the product ids in the
        // list are not checked.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            PreferenceUtil.setUnlock(mActivity, true);
        }
    }

    @Override
    public void onConsumeResponse(int responseCode, String purchaseToken) {

    }
}

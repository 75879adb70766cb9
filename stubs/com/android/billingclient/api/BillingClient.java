// Stand-in for Google Play Billing's client: connects at once, lists a product for each non-empty
// sku asked for, and answers every billing flow unpaid. It never pays.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private final PurchasesUpdatedListener listener;

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Reports OK at once on the calling thread, unlike Play Billing, which connects
     * asynchronously.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> skuDetailsList = new ArrayList<>();
        for (String sku : params.skus) {
            if (!sku.isEmpty()) {
                skuDetailsList.add(new SkuDetails(sku));
            }
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), skuDetailsList);
    }

    /**
     * Never opens a purchase screen and returns nothing: every flow answers BILLING_UNAVAILABLE to
     * the listener, unlike Play Billing.
     */
    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE,
                "Payment for " + params.skuDetails.getSku() + " is not available"), null);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, ""));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}

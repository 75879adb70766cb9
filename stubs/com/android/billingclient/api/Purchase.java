// Stand-in for Google Play Billing's purchase. This store makes none; only a test hands one in.
package com.android.billingclient.api;

public class Purchase {
    private final String sku;
    private final int purchaseState;
    private final String purchaseToken;

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    public Purchase(String sku, int purchaseState, String purchaseToken) {
        this.sku = sku;
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * Always false here, whereas Play Billing reports the purchase's real acknowledged flag.
     */
    public boolean isAcknowledged() {
        return false;
    }
}

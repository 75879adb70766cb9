// Stand-in for Google Play Billing's product details; this store sets no prices.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    /**
     * Always empty, unlike Play Billing's formatted price.
     */
    public String getPrice() {
        return "";
    }
}

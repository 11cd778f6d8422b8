// Stand-in for Google Play billing, which no registry here serves: see BillingClient.java.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    /** No store here, so no price is known. */
    public String getPrice() {
        return "";
    }
}

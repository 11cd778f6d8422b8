// Stand-in for Google Play billing, which no registry here serves: see BillingClient.java.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}

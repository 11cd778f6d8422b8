// Stand-in for Google Play billing, which no registry here serves: see BillingClient.java.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    private String purchaseToken;
    private String developerPayload;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            params.developerPayload = developerPayload;
            return this;
        }

        /**
         * Returns the object without checking that a purchase token was set; Play Billing's
         * builder throws when the token is missing.
         */
        public AcknowledgePurchaseParams build() {
            return params;
        }
    }
}

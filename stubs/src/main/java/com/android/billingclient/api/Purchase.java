// Stand-in for Google Play billing, which no registry here serves: see BillingClient.java.
package com.android.billingclient.api;

/** Nothing in the stand-in makes a purchase: every purchase flow here ends unpaid. */
public abstract class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    /**
     * Abstract here, unlike the library's concrete Purchase.
     */
    public abstract int getPurchaseState();

    public abstract String getPurchaseToken();

    public abstract boolean isAcknowledged();
}

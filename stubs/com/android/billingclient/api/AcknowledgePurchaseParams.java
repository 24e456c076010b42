// Stand-in for Play Billing's parameters (com.android.billingclient.api.AcknowledgePurchaseParams): the token of
// the purchase to act on.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    private final String mPurchaseToken;

    //-------------------------------------------------------------------------
    private AcknowledgePurchaseParams(String purchaseToken) {
        mPurchaseToken = purchaseToken;
    }

    //-------------------------------------------------------------------------
    public static Builder newBuilder() {
        return new Builder();
    }

    //-------------------------------------------------------------------------
    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public static class Builder {
        private String mPurchaseToken = null;

        //---------------------------------------------------------------------
        public Builder setPurchaseToken(String purchaseToken) {
            mPurchaseToken = purchaseToken;
            return this;
        }

        //---------------------------------------------------------------------
        public AcknowledgePurchaseParams build() {
            // A token that was never set gives params with a null token in this stub, unlike Play
            // Billing, which throws IllegalArgumentException from build.
            return new AcknowledgePurchaseParams(mPurchaseToken);
        }
    }
}

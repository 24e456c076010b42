// Stand-in for a Play Billing purchase (com.android.billingclient.api.Purchase), as the billing
// stand-in's store holds it.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String mProductId;
    private final String mPurchaseToken;
    private final int mPurchaseState;
    /**
     * Starts false, and any code in the package can change it. Play Billing's Purchase has no
     * setter and reads the flag from the purchase's data.
     */
    boolean mAcknowledged = false;

    public static class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    //-------------------------------------------------------------------------
    Purchase(String productId, String purchaseToken, int purchaseState) {
        mProductId = productId;
        mPurchaseToken = purchaseToken;
        mPurchaseState = purchaseState;
    }

    //-------------------------------------------------------------------------
    public List<String> getProducts() {
        return Collections.singletonList(mProductId);
    }

    //-------------------------------------------------------------------------
    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    //-------------------------------------------------------------------------
    public int getPurchaseState() {
        return mPurchaseState;
    }

    //-------------------------------------------------------------------------
    public boolean isAcknowledged() {
        return mAcknowledged;
    }
}

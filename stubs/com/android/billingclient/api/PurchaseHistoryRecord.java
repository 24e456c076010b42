// Stand-in for a Play Billing purchase history record
// (com.android.billingclient.api.PurchaseHistoryRecord): a product that was bought.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class PurchaseHistoryRecord {
    private final String mProductId;

    //-------------------------------------------------------------------------
    PurchaseHistoryRecord(String productId) {
        mProductId = productId;
    }

    //-------------------------------------------------------------------------
    public List<String> getProducts() {
        return Collections.singletonList(mProductId);
    }
}

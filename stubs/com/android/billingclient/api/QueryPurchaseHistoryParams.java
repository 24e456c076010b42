// Stand-in for Play Billing's query parameters (com.android.billingclient.api.QueryPurchaseHistoryParams).
// The store sells in-app products only, so the type is not kept.
package com.android.billingclient.api;

public class QueryPurchaseHistoryParams {
    //-------------------------------------------------------------------------
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        //---------------------------------------------------------------------
        public Builder setProductType(String productType) {
            return this;
        }

        //---------------------------------------------------------------------
        public QueryPurchaseHistoryParams build() {
            return new QueryPurchaseHistoryParams();
        }
    }
}

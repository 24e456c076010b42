// Stand-in for Play Billing's product query (com.android.billingclient.api.QueryProductDetailsParams):
// the ids of the products asked for. The store sells in-app products only, so the type is not kept.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class QueryProductDetailsParams {
    private final List<String> mProductIds = new ArrayList<>();

    public static class Product {
        private final String mProductId;

        //---------------------------------------------------------------------
        private Product(String productId) {
            mProductId = productId;
        }

        //---------------------------------------------------------------------
        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private String mProductId = null;

            //-----------------------------------------------------------------
            public Builder setProductId(String productId) {
                mProductId = productId;
                return this;
            }

            //-----------------------------------------------------------------
            public Builder setProductType(String productType) {
                // The type is dropped in this stub. Play Billing keeps it, and its Product builder
                // throws if it is never set.
                return this;
            }

            //-----------------------------------------------------------------
            public Product build() {
                return new Product(mProductId);
            }
        }
    }

    public static class Builder {
        private final QueryProductDetailsParams mParams = new QueryProductDetailsParams();

        //---------------------------------------------------------------------
        public Builder setProductList(List<Product> productList) {
            mParams.mProductIds.clear();
            for (Product product : productList) {
                mParams.mProductIds.add(product.mProductId);
            }
            return this;
        }

        //---------------------------------------------------------------------
        public QueryProductDetailsParams build() {
            // Each call returns the builder's single instance, so a later setProductList on the
            // same builder changes params that were already built. Play Billing builds a new
            // object each time.
            return mParams;
        }
    }

    //-------------------------------------------------------------------------
    public static Builder newBuilder() {
        return new Builder();
    }

    //-------------------------------------------------------------------------
    List<String> getProductIds() {
        return mProductIds;
    }
}

// Stand-in for Play Billing's flow parameters (com.android.billingclient.api.BillingFlowParams):
// the product to buy.
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {
    private final List<ProductDetailsParams> mProductDetailsParamsList;

    public static class ProductDetailsParams {
        private final ProductDetails mProductDetails;

        //---------------------------------------------------------------------
        private ProductDetailsParams(ProductDetails productDetails) {
            mProductDetails = productDetails;
        }

        //---------------------------------------------------------------------
        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private ProductDetails mProductDetails = null;

            //-----------------------------------------------------------------
            public Builder setProductDetails(ProductDetails productDetails) {
                mProductDetails = productDetails;
                return this;
            }

            //-----------------------------------------------------------------
            public ProductDetailsParams build() {
                return new ProductDetailsParams(mProductDetails);
            }
        }
    }

    public static class Builder {
        private List<ProductDetailsParams> mProductDetailsParamsList = List.of();

        //---------------------------------------------------------------------
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            mProductDetailsParamsList = productDetailsParamsList;
            return this;
        }

        //---------------------------------------------------------------------
        public BillingFlowParams build() {
            return new BillingFlowParams(mProductDetailsParamsList);
        }
    }

    //-------------------------------------------------------------------------
    private BillingFlowParams(List<ProductDetailsParams> productDetailsParamsList) {
        mProductDetailsParamsList = productDetailsParamsList;
    }

    //-------------------------------------------------------------------------
    public static Builder newBuilder() {
        return new Builder();
    }

    //-------------------------------------------------------------------------
    // The product of the flow: the first in the list, as the store sells one at a time.
    ProductDetails getProductDetails() {
        // Play Billing's BillingFlowParams has no such method. An empty list, which is the
        // builder's default, makes get(0) throw IndexOutOfBoundsException here.
        return mProductDetailsParamsList.get(0).mProductDetails;
    }
}

// Stand-in for a Play Billing product (com.android.billingclient.api.ProductDetails) and its
// one-time offer, as the billing stand-in's catalogue holds them.
package com.android.billingclient.api;

public class ProductDetails {
    private final String mProductId;
    private final OneTimePurchaseOfferDetails mOffer;

    public static class OneTimePurchaseOfferDetails {
        private final String mFormattedPrice;
        private final long mPriceAmountMicros;
        private final String mPriceCurrencyCode;

        //---------------------------------------------------------------------
        OneTimePurchaseOfferDetails(String formattedPrice, long priceAmountMicros, String priceCurrencyCode) {
            mFormattedPrice = formattedPrice;
            mPriceAmountMicros = priceAmountMicros;
            mPriceCurrencyCode = priceCurrencyCode;
        }

        //---------------------------------------------------------------------
        public String getFormattedPrice() {
            return mFormattedPrice;
        }

        //---------------------------------------------------------------------
        public long getPriceAmountMicros() {
            return mPriceAmountMicros;
        }

        //---------------------------------------------------------------------
        public String getPriceCurrencyCode() {
            return mPriceCurrencyCode;
        }
    }

    //-------------------------------------------------------------------------
    ProductDetails(String productId, String formattedPrice, long priceAmountMicros, String priceCurrencyCode) {
        mProductId = productId;
        mOffer = new OneTimePurchaseOfferDetails(formattedPrice, priceAmountMicros, priceCurrencyCode);
    }

    //-------------------------------------------------------------------------
    public String getProductId() {
        return mProductId;
    }

    //-------------------------------------------------------------------------
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        // Never null in this stub, since the constructor gives every product an offer. Play
        // Billing returns null for a product with no one-time offer, such as a subscription.
        return mOffer;
    }
}

// Stand-in for Google Play Billing (com.android.billingclient.api.BillingClient). Billing is not
// rebuilt: this is a small in-memory store of in-app products, one per application (the device's
// Play account). Its catalogue is what addProduct, the store's input, puts in it. Nothing here pays:
// each billing flow answers as a user who leaves it (USER_CANCELED), or ITEM_ALREADY_OWNED for an
// owned product; only the tests' shadow of this class makes purchases, through the package-private
// store. Answers come later, on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static Context sApplication = null;
    private static final List<ProductDetails> sCatalogue = new ArrayList<>();
    static final List<Purchase> sOwned = new ArrayList<>();
    static final List<PurchaseHistoryRecord> sHistory = new ArrayList<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener mListener;

    /**
     * Holds five of Play Billing's response codes, with the same values; its other codes are not
     * defined here.
     */
    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    /**
     * Only INAPP is defined; Play Billing also has a subscription type.
     */
    public static class ProductType {
        public static final String INAPP = "inapp";
    }

    public static class Builder {
        private final Context mContext;
        private PurchasesUpdatedListener mListener = null;

        //---------------------------------------------------------------------
        private Builder(Context context) {
            mContext = context;
        }

        //---------------------------------------------------------------------
        public Builder enablePendingPurchases() {
            return this;
        }

        //---------------------------------------------------------------------
        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        //---------------------------------------------------------------------
        public BillingClient build() {
            useStoreOf(mContext);
            return new BillingClient(mListener);
        }
    }

    //-------------------------------------------------------------------------
    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    //-------------------------------------------------------------------------
    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    //-------------------------------------------------------------------------
    // A new application starts with a new, empty store.
    static void useStoreOf(Context context) {
        Context application = context.getApplicationContext();
        if (application == sApplication) return;
        sApplication = application;
        sCatalogue.clear();
        sOwned.clear();
        sHistory.clear();
    }

    //-------------------------------------------------------------------------
    // The store's input: puts a product in the catalogue.
    public static void addProduct(Context context, String productId, String formattedPrice, long priceAmountMicros, String currencyCode) {
        useStoreOf(context);
        sCatalogue.add(new ProductDetails(productId, formattedPrice, priceAmountMicros, currencyCode));
    }

    //-------------------------------------------------------------------------
    public void startConnection(BillingClientStateListener listener) {
        answer(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    //-------------------------------------------------------------------------
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (ProductDetails details : sCatalogue) {
            if (params.getProductIds().contains(details.getProductId())) found.add(details);
        }
        answer(() -> listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    //-------------------------------------------------------------------------
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        boolean owned = findOwned(params.getProductDetails().getProductId(), null) != null;
        BillingResult result = new BillingResult(owned ? BillingResponseCode.ITEM_ALREADY_OWNED : BillingResponseCode.USER_CANCELED);
        answer(() -> mListener.onPurchasesUpdated(result, null));
        return new BillingResult(BillingResponseCode.OK);
    }

    //-------------------------------------------------------------------------
    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
        List<PurchaseHistoryRecord> history = new ArrayList<>(sHistory);
        answer(() -> listener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), history));
    }

    //-------------------------------------------------------------------------
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> owned = new ArrayList<>(sOwned);
        answer(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), owned));
    }

    //-------------------------------------------------------------------------
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Purchase purchase = findOwned(null, params.getPurchaseToken());
        sOwned.remove(purchase);
        int responseCode = purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        answer(() -> listener.onConsumeResponse(new BillingResult(responseCode), params.getPurchaseToken()));
    }

    //-------------------------------------------------------------------------
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Purchase purchase = findOwned(null, params.getPurchaseToken());
        if (purchase != null) purchase.mAcknowledged = true;
        int responseCode = purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        answer(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(responseCode)));
    }

    //-------------------------------------------------------------------------
    // The owned purchase of the product, or with the token, or null.
    private static Purchase findOwned(String productId, String token) {
        for (Purchase purchase : sOwned) {
            if (purchase.getProducts().contains(productId) || purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    //-------------------------------------------------------------------------
    private void answer(Runnable runnable) {
        mHandler.post(runnable);
    }
}

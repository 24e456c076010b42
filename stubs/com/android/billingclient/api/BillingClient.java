// Stand-in for Google Play Billing (com.android.billingclient.api.BillingClient). Billing is not
// rebuilt: this is a small in-memory store of in-app products, one per application (the device's
// Play account). Its catalogue is empty and each billing flow answers unpaid (the user leaves it)
// unless a test's own call below says otherwise. Answers come later, on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    private static Context sApplication = null;
    private static final List<ProductDetails> sCatalogue = new ArrayList<>();
    private static final List<Purchase> sOwned = new ArrayList<>();
    private static final List<PurchaseHistoryRecord> sHistory = new ArrayList<>();
    private static int sNextResponseCode = BillingResponseCode.USER_CANCELED, sNextPurchaseState = Purchase.PurchaseState.UNSPECIFIED_STATE;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener mListener;

    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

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
    private static void useStoreOf(Context context) {
        Context application = context.getApplicationContext();
        if (application == sApplication) return;
        sApplication = application;
        sCatalogue.clear();
        sOwned.clear();
        sHistory.clear();
        sNextResponseCode = BillingResponseCode.USER_CANCELED;
    }

    //-------------------------------------------------------------------------
    // A test's call: puts a product in the catalogue.
    public static void addProduct(Context context, String productId, String formattedPrice, long priceAmountMicros, String currencyCode) {
        useStoreOf(context);
        sCatalogue.add(new ProductDetails(productId, formattedPrice, priceAmountMicros, currencyCode));
    }

    //-------------------------------------------------------------------------
    // A test's call: how the next billing flow answers. OK with PURCHASED pays, OK with PENDING
    // leaves the purchase pending; any other code is answered as it is.
    public static void setNextFlowAnswer(Context context, int responseCode, int purchaseState) {
        useStoreOf(context);
        sNextResponseCode = responseCode;
        sNextPurchaseState = purchaseState;
    }

    //-------------------------------------------------------------------------
    // A test's call: the account bought the product before, here or on another device.
    public static void addPurchase(Context context, String productId) {
        useStoreOf(context);
        record(productId, Purchase.PurchaseState.PURCHASED);
    }

    //-------------------------------------------------------------------------
    // A purchase made now: owned (pending or paid), and in the history once paid.
    private static Purchase record(String productId, int purchaseState) {
        Purchase purchase = new Purchase(productId, UUID.randomUUID().toString(), purchaseState);
        sOwned.add(purchase);
        if (purchaseState == Purchase.PurchaseState.PURCHASED) {
            sHistory.add(new PurchaseHistoryRecord(productId));
        }
        return purchase;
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
        String productId = params.getProductDetails().getProductId();
        int responseCode = sNextResponseCode;
        List<Purchase> purchases = null;
        if (findOwned(productId, null) != null) {
            responseCode = BillingResponseCode.ITEM_ALREADY_OWNED;
        } else if (responseCode == BillingResponseCode.OK) {
            purchases = List.of(record(productId, sNextPurchaseState));
        }
        sNextResponseCode = BillingResponseCode.USER_CANCELED;

        BillingResult result = new BillingResult(responseCode);
        List<Purchase> updated = purchases;
        answer(() -> mListener.onPurchasesUpdated(result, updated));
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

package com.android.billingclient.api;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The tests' side of the billing stand-in, the only code that pays: the next billing flow answers
 * as the test says, and the account can own purchases made before.
 */
@Implements(BillingClient.class)
public class ShadowBillingClient {
    private static Integer sNextResponseCode = null;
    private static int sNextPurchaseState = Purchase.PurchaseState.UNSPECIFIED_STATE;

    @RealObject
    private BillingClient mRealClient;

    @ForType(BillingClient.class)
    interface BillingClientReflector {
        @Direct
        BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);
    }

    @Resetter
    public static void reset() {
        sNextResponseCode = null;
    }

    // The next flow answers with the code; OK with PURCHASED pays, OK with PENDING leaves it pending.
    public static void setNextFlowAnswer(int responseCode, int purchaseState) {
        sNextResponseCode = responseCode;
        sNextPurchaseState = purchaseState;
    }

    // The account bought the product before, here or on another device.
    public static void addPurchase(Context context, String productId) {
        BillingClient.useStoreOf(context);
        record(productId, Purchase.PurchaseState.PURCHASED);
    }

    // A purchase made now: owned (pending or paid), and in the history once paid.
    private static Purchase record(String productId, int purchaseState) {
        Purchase purchase = new Purchase(productId, UUID.randomUUID().toString(), purchaseState);
        BillingClient.sOwned.add(purchase);
        if (purchaseState == Purchase.PurchaseState.PURCHASED) {
            BillingClient.sHistory.add(new PurchaseHistoryRecord(productId));
        }
        return purchase;
    }

    @Implementation
    protected BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (sNextResponseCode == null) {
            return reflector(BillingClientReflector.class, mRealClient).launchBillingFlow(activity, params);
        }
        BillingResult result = new BillingResult(sNextResponseCode);
        List<Purchase> purchases = sNextResponseCode == BillingClient.BillingResponseCode.OK
                ? List.of(record(params.getProductDetails().getProductId(), sNextPurchaseState)) : null;
        sNextResponseCode = null;
        PurchasesUpdatedListener listener = ReflectionHelpers.getField(mRealClient, "mListener");
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(result, purchases));
        return new BillingResult(BillingClient.BillingResponseCode.OK);
    }
}

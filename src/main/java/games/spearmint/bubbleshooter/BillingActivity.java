/*
 * Adds Google Play in-app billing on top of AdActivity. onCreate builds the billing client, and
 * once it connects, queryItems loads product details for every entry in mIProducts. Those details
 * gate startPurchase and restorePurchase and supply prices for revenue reporting. Completed
 * purchases arrive through onPurchasesUpdated or the restore queries and are handed to the native
 * side on the GL thread. They then go to acknowledgePurchase, which consumes consumables,
 * acknowledges other products and removes ads, and reports revenue to Adjust and Firebase.
 */
package games.spearmint.bubbleshooter;

import android.os.Bundle;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.axmol.lib.AxmolEngine;

public abstract class BillingActivity extends AdActivity implements PurchasesUpdatedListener {

    private BillingClient mBillingClient = null;
    /**
     * Null until product details load, and null again after a service disconnect. While it is
     * null, purchase and restore refuse to proceed.
     */
    private List<ProductDetails> mProductDetails = null;
    /**
     * Holds id:price pairs joined by '&', built by queryItems and returned by getLocalizedPrice.
     */
    private String mLocalizedPrice = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The billing library requires enablePendingPurchases before build. Purchase results are
        // delivered to onPurchasesUpdated on this activity.
        mBillingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Details are requested only after a successful connection. Otherwise
                // mProductDetails stays null, and startPurchase shows Err1.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryItems();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the details makes purchase and restore fail until details are loaded
                // again.
                mProductDetails = null;
            }
        });
    }


    private void queryItems() {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        // Requests one-time (INAPP) details for every configured SKU.
        for (IProduct item : mIProducts) {
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(item.sku)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()

            );
        }

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams,
                (billingResult, productDetailsList) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        mProductDetails = productDetailsList;
                        mLocalizedPrice = "";
                        // Each product adds "id:price&"; for example "coins_100:$0.99&". The text
                        // is rebuilt from empty on each successful query.
                        for (ProductDetails pd : productDetailsList) {
                            // A product without a one-time offer makes requireNonNull throw, which
                            // ends the loop.
                            String text = pd.getProductId() + ":" + Objects.requireNonNull(pd.getOneTimePurchaseOfferDetails())
                                    .getFormattedPrice() + "&";
                            mLocalizedPrice += text;
                        }

                        // Drops the trailing '&' only when the whole string is longer than 10
                        // characters; for example "coins:$0.99&" (12 chars) becomes "coins:$0.99".
                        if (mLocalizedPrice.length() > 10)
                            mLocalizedPrice = mLocalizedPrice.substring(0, mLocalizedPrice.length() - 1);

                    }

                }
        );

    }

    @Override
    public String getLocalizedPrice() {
        return mLocalizedPrice;
    }

    @Override
    public void startPurchase(String sku) {
        // The SKU is matched case-insensitively. Err1 means details never loaded; Err2 means the
        // SKU is not among them. The outcome arrives later through onPurchasesUpdated.
        run(() -> {
            if (mProductDetails == null) {
                alert("Unable to complete your purchase! Err1");
                return;
            }

            ProductDetails productDetails = null;
            for (ProductDetails pd : mProductDetails) {
                if (pd.getProductId().equalsIgnoreCase(sku)) {
                    productDetails = pd;
                    break;
                }
            }
            if (productDetails == null) {
                alert("Unable to complete your purchase! Err2");
                return;
            }

            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                    Collections.singletonList(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .build()
                    );

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();

            mBillingClient.launchBillingFlow(this, billingFlowParams);
        });
    }

    @Override
    public void restorePurchase() {
        // Runs two independent queries. The history query restores non-consumable products and
        // shows a toast saying whether any were found.
        run(() -> {
            if (mProductDetails == null) {
                alert("Unable to restore your purchase!");
                return;
            }
            QueryPurchaseHistoryParams queryPurchaseHistoryParams = QueryPurchaseHistoryParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP).build();

            mBillingClient.queryPurchaseHistoryAsync(queryPurchaseHistoryParams,
                    (billingResult, purchaseHistoryRecords) -> run(() -> {
                        // A non-OK response or a null list shows no toast at all. An empty list
                        // shows the no-purchases toast.
                        if (purchaseHistoryRecords != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            boolean remove_ad = false;
                            for (PurchaseHistoryRecord purchase : purchaseHistoryRecords) {
                                for (String sku : purchase.getProducts()) {
                                    IProduct iProduct = getIProduct(sku);
                                    if (!iProduct.consumable) {
                                        remove_ad = true;
                                        // Hands the SKU to the native side on the GL thread.
                                        AxmolEngine.runOnGLThread(() -> JNIHelper.handlePurchaseComplete(iProduct.sku));
                                    }
                                }

                            }
                            if (remove_ad) {
                                Toast.makeText(this, "Your purchase/s has been restored", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(this, "There are no purchases for restore.", Toast.LENGTH_LONG).show();
                            }
                        }
                    })
            );

        });

        // The second query re-delivers consumables that are still owned and consumes them. It
        // passes revenueTracked true, so no revenue event is sent again.
        run(() -> {
            if (mProductDetails == null) return;
            mBillingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                    (billingResult, purchases) -> {
                        // The list is walked without checking the response code, and only
                        // PURCHASED entries are handled.
                        for (Purchase purchase : purchases) {
                            if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                for (String sku : purchase.getProducts()) {
                                    IProduct iProduct = getIProduct(sku);
                                    if (iProduct.consumable) {
                                        AxmolEngine.runOnGLThread(() -> JNIHelper.handlePurchaseComplete(iProduct.sku));
                                        acknowledgePurchase(purchase.getPurchaseToken(), sku, true);
                                    }

                                }
                            }
                        }
                    }
            );
        });

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancellation is silent, and an already-owned item points the user to restore. Any
        // other non-OK code shows an alert with its number.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            return;
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            alert("Already purchased! Please try restore purchase!");
        } else if (purchases != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Each purchased item is granted after a delay that grows by 500 ms per item, so two
            // purchases run at 500 and 1000 ms rather than together. Pending purchases only show
            // an alert.
            int delay = 0;
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    alert("Your purchase isn't completed successfully. Please try restore purchase after sometime.");
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    delay += 500;
                    Runnable runnable = () -> {
                        for (String sku : purchase.getProducts()) {
                            IProduct iProduct = getIProduct(sku);
                            AxmolEngine.runOnGLThread(() -> JNIHelper.handlePurchaseComplete(iProduct.sku));
                            // Passes revenueTracked false so that this new purchase reports its
                            // revenue.
                            acknowledgePurchase(purchase.getPurchaseToken(), sku, false);
                        }
                    };
                    run(runnable, delay);
                }
            }
        } else {
            alert("Unable to complete your purchase! BillingResponseCode:" + billingResult.getResponseCode());
        }
    }


    @Override
    public void acknowledgePurchase(String token, String sku, boolean revenueTracked) {
        // Consumables are consumed so they can be bought again. Other products are acknowledged,
        // and ads are removed without waiting for the acknowledge result. Both listeners ignore
        // the outcome.
        run(() -> {
            IProduct iProduct = getIProduct(sku);
            if (iProduct.consumable) {
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(token)
                                .build();

                ConsumeResponseListener listener = (billingResult, outToken) -> {
                };
                mBillingClient.consumeAsync(consumeParams, listener);
            } else {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(token)
                                .build();
                AcknowledgePurchaseResponseListener listener = billingResult -> {
                };
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
                removeAds();
            }

            // Revenue is the price in micros divided by one million; 990000 micros becomes 0.99 in
            // the product's currency. A SKU missing from the loaded details skips reporting.
            if (!revenueTracked) {

                ProductDetails productDetails = null;
                for (ProductDetails pDetails : mProductDetails) {
                    if (pDetails.getProductId().equals(sku)) {
                        productDetails = pDetails;
                        break;
                    }
                }
                if (productDetails == null) return;

                String currency = Objects.requireNonNull(productDetails.getOneTimePurchaseOfferDetails()).getPriceCurrencyCode();
                double basePrice = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000.0;

                //adjust purchase event
                AdjustEvent event = new AdjustEvent("pmowpi");
                // The same amount and currency are sent to Adjust here and to Firebase as
                // gplay_purchase below.
                event.setRevenue(basePrice, currency);
                Adjust.trackEvent(event);

                //Firebase purchase event
                Bundle bundle = new Bundle();
                bundle.putDouble(FirebaseAnalytics.Param.VALUE, basePrice);
                bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
                FirebaseAnalytics.getInstance(this).logEvent("gplay_purchase", bundle);
            }

        });

    }


}

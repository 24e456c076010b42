/*
 * Runs the purchase paths through JNIHelper while ShadowBillingClient answers the billing flow,
 * then checks what reached the game via ShadowJNIHelper, what the store still owns, the dialogs
 * and toasts shown and the logged revenue. launchWithCatalogue registers two products before
 * launch so the activity can see them; buy sets the next flow answer, starts the purchase and
 * moves the clock so the posted onPurchasesUpdated runs. owned asks the store through a fresh
 * client, so it reflects consumption and acknowledgement done by the game.
 */
package games.spearmint.bubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.ShadowBillingClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@Config(shadows = ShadowBillingClient.class)
public class BillingTest extends GameTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    private PlatformActivity launchWithCatalogue() {
        // Prices are in micros, so 990000 becomes the revenue=0.99 seen in the logs below.
        BillingClient.addProduct(mContext, "remove_ads", "$2.99", 2990000, "USD");
        BillingClient.addProduct(mContext, "coins_pack", "$0.99", 990000, "USD");
        return launch();
    }

    private void buy(String sku, int responseCode, int purchaseState) {
        ShadowBillingClient.setNextFlowAnswer(responseCode, purchaseState);
        JNIHelper.startPurchase(sku);
        // The shadow posts the purchase result to the main looper, so nothing reaches the game
        // until the clock moves.
        advance(1000);
    }

    private List<Purchase> owned() {
        List<Purchase> owned = new ArrayList<>();
        BillingClient.newBuilder(mContext).build().queryPurchasesAsync(QueryPurchasesParams.newBuilder().build(), (result, purchases) -> owned.addAll(purchases));
        // Lets a posted query callback fill the list before it is returned; if it never runs the
        // list stays empty.
        advance(0);
        return owned;
    }

    private static String alert() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void localPriceListsTheCatalogue() {
        launchWithCatalogue();
        assertEquals("remove_ads:$2.99&coins_pack:$0.99", JNIHelper.getLocalPrice());
    }

    @Test
    public void paidConsumableIsGrantedConsumedAndReportedOnce() {
        launchWithCatalogue();
        buy("coins_pack", BillingResponseCode.OK, Purchase.PurchaseState.PURCHASED);

        assertEquals(List.of("coins_pack"), ShadowJNIHelper.sPurchasesCompleted);
        // The consumable was consumed, so the store owns nothing and the second buy below goes
        // through.
        assertTrue(owned().isEmpty());
        assertEquals(List.of("event pmowpi partner={} revenue=0.99 USD"), logs(ADJUST, "event pmowpi"));
        assertEquals(1, logs(FIREBASE, "event gplay_purchase {currency=USD:String, value=0.99:Double}").size());

        buy("coins_pack", BillingResponseCode.OK, Purchase.PurchaseState.PURCHASED);
        assertEquals(List.of("coins_pack", "coins_pack"), ShadowJNIHelper.sPurchasesCompleted);
    }

    @Test
    public void paidNonConsumableIsAcknowledgedAndRemovesAds() {
        PlatformActivity activity = launchWithCatalogue();
        JNIHelper.showBannerAd();
        buy("remove_ads", BillingResponseCode.OK, Purchase.PurchaseState.PURCHASED);

        assertEquals(List.of("remove_ads"), ShadowJNIHelper.sPurchasesCompleted);
        // A non-consumable stays owned but acknowledged.
        assertTrue(owned().get(0).isAcknowledged());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("ad_enabled", true));
        assertEquals(View.GONE, AdsTest.adView(activity, 1).getVisibility());

        launch();
        // After a relaunch ad types 1 and 3 stay off while type 2 is still offered.
        assertFalse(JNIHelper.isAdAvailable(1));
        assertFalse(JNIHelper.isAdAvailable(3));
        assertTrue(JNIHelper.isAdAvailable(2));
    }

    @Test
    public void failedPurchasesAlertAndCancelOrUnpaidStaySilent() {
        // Created without the catalogue and without launch, the purchase fails at once with Err1.
        Robolectric.buildActivity(PlatformActivity.class).create();
        JNIHelper.startPurchase("coins_pack");
        assertEquals("Unable to complete your purchase! Err1", alert());

        launchWithCatalogue();
        // A product the store does not list gives Err2.
        JNIHelper.startPurchase("gems");
        assertEquals("Unable to complete your purchase! Err2", alert());

        ShadowAlertDialog.reset();
        // No flow answer is set here, so the shadow falls through to the real launchBillingFlow;
        // the test expects no dialog and no grant.
        JNIHelper.startPurchase("coins_pack");
        advance(1000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowJNIHelper.sPurchasesCompleted.isEmpty());

        buy("coins_pack", BillingResponseCode.ERROR, 0);
        // ERROR is response code 6, which the alert quotes.
        assertEquals("Unable to complete your purchase! BillingResponseCode:6", alert());
        buy("coins_pack", BillingResponseCode.OK, Purchase.PurchaseState.PENDING);
        assertEquals("Your purchase isn't completed successfully. Please try restore purchase after sometime.", alert());
        // The pending purchase is still owned, so a new attempt is refused.
        JNIHelper.startPurchase("coins_pack");
        advance(1000);
        assertEquals("Already purchased! Please try restore purchase!", alert());
        assertTrue(ShadowJNIHelper.sPurchasesCompleted.isEmpty());
    }

    @Test
    public void restoreHandsOverOwnedPurchases() {
        ShadowBillingClient.addPurchase(mContext, "remove_ads");
        ShadowBillingClient.addPurchase(mContext, "coins_pack");
        launchWithCatalogue();
        JNIHelper.restorePurchase();
        advance(0);

        assertEquals(List.of("remove_ads", "coins_pack"), ShadowJNIHelper.sPurchasesCompleted);
        assertEquals("Your purchase/s has been restored", ShadowToast.getTextOfLatestToast());
        // Both owned items are handed to the game, but only the non-consumable is still owned
        // afterwards.
        assertEquals(1, owned().size());
    }

    @Test
    public void restoreWithNothingBoughtSaysSo() {
        launchWithCatalogue();
        JNIHelper.restorePurchase();
        advance(0);

        assertTrue(ShadowJNIHelper.sPurchasesCompleted.isEmpty());
        assertEquals("There are no purchases for restore.", ShadowToast.getTextOfLatestToast());
    }
}

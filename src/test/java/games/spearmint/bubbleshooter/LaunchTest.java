/*
 * Launches PlatformActivity with one product in the store and checks the full onCreate chain: the
 * activity registers itself, builds its product list, logs the first install, loads ads and prices
 * the catalogue, and the manifest lists it as the launcher.
 */
package games.spearmint.bubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.android.billingclient.api.BillingClient;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class LaunchTest extends GameTest {
    @Test
    public void launchRunsTheWholeOnCreateChain() {
        // Echoes all log output to the console while this test runs.
        ShadowLog.stream = System.out;
        BillingClient.addProduct(RuntimeEnvironment.getApplication(), "remove_ads", "$2.99", 2990000, "USD");

        PlatformActivity activity = launch();
        advance(1000);

        assertSame(activity, GameActivity.getActivity());
        // Two products are known even though only remove_ads was added to the store.
        assertEquals(2, activity.mIProducts.size());
        assertFalse(activity.getIProduct("remove_ads").consumable);
        assertTrue(activity.getIProduct("coins_pack").consumable);
        assertEquals(1, logs(FIREBASE, "event new_install").size());
        assertTrue(activity.isAdAvailable(2));
        // Only remove_ads has a store price, so coins_pack is left out of the price string.
        assertEquals("remove_ads:$2.99", activity.getLocalizedPrice());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(activity.getPackageName());
        List<ResolveInfo> found = activity.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(PlatformActivity.class.getName(), found.get(0).activityInfo.name);
    }
}

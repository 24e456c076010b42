/*
 * Checks the store-facing calls: store and developer pages opened as view intents, in-app review
 * outcomes logged to analytics, and the app-update check, which reads a comma-separated value of
 * three numbers, compares it with the version the store offers and stores the third number as a
 * token in default preferences. A started update flow appears as an activity started for result
 * with request code 500, and a token already stored stops a second offer.
 */
package games.spearmint.bubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class PlayStoreTest extends GameTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    private int storedToken() {
        // Reads 0 when no token was ever stored.
        return PreferenceManager.getDefaultSharedPreferences(mContext).getInt("app_update_token", 0);
    }

    @Test
    public void rateAppAndMoreAppsOpenTheStorePages() {
        PlatformActivity activity = launch();
        JNIHelper.rateApp();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=games.spearmint.bubbleshooter", intent.getDataString());

        JNIHelper.moreApps();
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void inAppReviewLogsSuccessOrFailure() {
        PlatformActivity activity = launch();
        activity.newGPLAYRateApp();
        advance(0);
        assertEquals(1, logs(FIREBASE, "event gplay_rate_successful").size());

        // With no active network the review fails and logs the failure event.
        shadowOf(mContext.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.newGPLAYRateApp();
        advance(0);
        assertEquals(1, logs(FIREBASE, "event gplay_rate_fail").size());
    }

    @Test
    public void appUpdateIsOfferedOncePerTokenWhenTheStoreHasTheVersion() {
        PlatformActivity activity = launch();
        AppUpdateManager.setAvailableVersionCode(mContext, 10300);
        activity.checkForAppUpdate("10102,10300,7");
        advance(1000);
        ShadowActivity.IntentForResult flow = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(500, flow.requestCode);
        assertEquals(1, logs(FIREBASE, "event gplay_app_update_shown").size());
        // The third field, 7, is kept as the token.
        assertEquals(7, storedToken());

        activity.checkForAppUpdate("10102,10300,7");
        advance(0);
        // The same token a second time starts no flow.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void appUpdateRules() {
        PlatformActivity activity = launch();
        activity.checkForAppUpdate("");
        activity.checkForAppUpdate("10102,10300,7");
        advance(0);
        // Before any store version is set, neither the empty value nor a full one stores a token.
        assertEquals(0, storedToken());

        AppUpdateManager.setAvailableVersionCode(mContext, 10200);
        activity.checkForAppUpdate("10102,10300,8");
        advance(0);
        // The store offering 10200 while the value names 10300 starts no flow, yet token 8 is
        // stored.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(8, storedToken());

        AppUpdateManager.setAvailableVersionCode(mContext, 10300);
        activity.checkForAppUpdate("10200,10300,9");
        advance(0);
        // With 10300 offered, a first field of 10200 starts no flow while 10000 below does.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        activity.checkForAppUpdate("10000,10300,10");
        advance(0);
        assertEquals(500, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void remoteConfigValueReachesTheUpdateCheckOnLaunch() {
        AppUpdateManager.setAvailableVersionCode(mContext, 10300);
        FirebaseRemoteConfig.setServerValue(FirebaseActivity.PARAM_APP_UPDATE, "10102,10300,7");
        try {
            PlatformActivity activity = launch();
            assertEquals(500, shadowOf(activity).getNextStartedActivityForResult().requestCode);
            assertEquals(7, storedToken());
        } finally {
            // Cleared in finally so a failed assertion does not leave the value set for later
            // tests.
            FirebaseRemoteConfig.setServerValue(FirebaseActivity.PARAM_APP_UPDATE, null);
        }
    }
}

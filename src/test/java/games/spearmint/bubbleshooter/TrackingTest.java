/*
 * Checks the analytics and attribution paths and the launch-time reports: trackEvent parses its
 * JSON into a typed Firebase bundle and may map the event to an Adjust event, user properties and
 * consent reach analytics and MAX, launches report install, offline state and the push token, and
 * the data request and support actions open an email chooser. Most checks read the logged lines,
 * after advance so posted work has run.
 */
package games.spearmint.bubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.applovin.sdk.AppLovinPrivacySettings;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TrackingTest extends GameTest {
    @Test
    public void trackEventLogsATypedBundleAndTheMappedAdjustEvent() {
        launch();
        JNIHelper.trackEvent("level_completed", "{\"lvl\":7,\"mode\":\"easy\",\"score\":1.5,\"won\":true}");
        advance(1000);

        // Each JSON value keeps its type in the logged bundle.
        assertEquals(List.of("event level_completed {lvl=7:Integer, mode=easy:String, score=1.5:Double, won=true:Boolean}"), logs(FIREBASE, "event level_completed"));
        // The lvl value is passed to Adjust as the partner parameter level.
        assertEquals(List.of("event 2m11zp partner={level=7}"), logs(ADJUST, "event"));
    }

    @Test
    public void trackEventRules() {
        launch();
        JNIHelper.trackEvent("level_5_completed", "");
        JNIHelper.trackEvent("puzzle_opened", "{\"id\":\"x\"}");
        JNIHelper.trackEvent("broken", "{lvl:");
        advance(1000);

        // An empty parameter string logs the bare event name.
        assertEquals(List.of("event level_5_completed"), logs(FIREBASE, "event level_5_completed"));
        assertEquals(1, logs(FIREBASE, "event puzzle_opened {id=x:String}").size());
        // Only one of the three calls reaches Adjust.
        assertEquals(List.of("event 3hlc94 partner={}"), logs(ADJUST, "event"));
        // Unparsable JSON logs nothing at all.
        assertTrue(logs(FIREBASE, "event broken").isEmpty());
    }

    @Test
    public void updateUserPropertyReachesAnalytics() {
        launch();
        JNIHelper.updateUserProperty("tier", "gold");

        assertEquals(List.of("user property tier=gold"), logs(FIREBASE, "user property tier"));
    }

    @Test
    public void consentChangesAreStoredAndHandedToMax() {
        Context context = RuntimeEnvironment.getApplication();
        // A DE SIM makes the user a consent user; consent starts out not given.
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimCountryIso("de");
        PlatformActivity activity = launch();
        assertTrue(JNIHelper.isConsentUser());
        assertFalse(AppLovinPrivacySettings.hasUserConsent(context));

        JNIHelper.handleConsentChanged(-1);
        // The choice is stored in the activity's own preferences, not the default ones.
        assertFalse(activity.getPreferences(Context.MODE_PRIVATE).getBoolean("gdpr_consent_value", true));
        assertFalse(AppLovinPrivacySettings.hasUserConsent(context));

        JNIHelper.handleConsentChanged(1);
        assertTrue(activity.getPreferences(Context.MODE_PRIVATE).getBoolean("gdpr_consent_value", false));
        assertTrue(AppLovinPrivacySettings.hasUserConsent(context));
    }

    @Test
    public void launchesReportTheInstallOnceOfflineUsersAndThePushToken() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        launch();
        launch();
        advance(1000);

        // Two launches log the install once but the offline user twice.
        assertEquals(1, logs(FIREBASE, "event new_install").size());
        assertEquals(2, logs(FIREBASE, "event offline_user").size());
        List<String> tokens = logs(ADJUST, "push token");
        assertEquals(2, tokens.size());
        // The same push token is reported on both launches.
        assertEquals(tokens.get(0), tokens.get(1));
    }

    @Test
    public void dataRequestAndSupportOpenAnEmailChooser() {
        PlatformActivity activity = launch();
        JNIHelper.requestMyData();
        // The started activity is a chooser; the email intent sits in its EXTRA_INTENT.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Tile Wonder - Android - Data Request", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text ends with the 36-character advertising id.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).matches("(?s).*AD_ID: [0-9a-f-]{36}"));

        activity.support();
        email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("support@studio.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Tile Wonder Android(V1.1.2)", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}

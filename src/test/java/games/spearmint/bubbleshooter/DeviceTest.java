/*
 * Checks the device queries PlatformActivity answers and the side effects of a few JNIHelper
 * calls, by setting Robolectric's system services before or after launch and reading back the
 * activity's answers, the surface view's haptic feedback, the log and the manifest's intent
 * resolution. Services that launch reads, such as memory and network capabilities, must be set
 * before launch; the rest are changed afterwards and queried again.
 */
package games.spearmint.bubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;
import android.view.HapticFeedbackConstants;

import com.applovin.sdk.AppLovinSdk;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.List;

import org.axmol.lib.AxmolGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

public class DeviceTest extends GameTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void hapticFeedbackMapsTheGamesTypes() {
        launch();
        JNIHelper.performHapticFeedback(1);
        // Game type 1 maps to VIRTUAL_KEY and type 2 to KEYBOARD_TAP.
        assertEquals(HapticFeedbackConstants.VIRTUAL_KEY, shadowOf(AxmolGLSurfaceView.getInstance()).lastHapticFeedbackPerformed());
        JNIHelper.performHapticFeedback(2);
        assertEquals(HapticFeedbackConstants.KEYBOARD_TAP, shadowOf(AxmolGLSurfaceView.getInstance()).lastHapticFeedbackPerformed());
    }

    @Test
    public void gameExitFinishesTheActivity() {
        PlatformActivity activity = launch();
        JNIHelper.handleGameExit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushMessagesReachTheMessagingService() {
        Intent event = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(mContext.getPackageName());
        // The manifest must route messaging events to FirMessagingService.
        assertEquals(FirMessagingService.class.getName(), mContext.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name);

        // Extras on the start intent show up in the logged message as a map.
        Robolectric.buildService(FirMessagingService.class, event.putExtra("title", "Hi")).create().startCommand(0, 1);
        assertEquals("message received {title=Hi}", ShadowLog.getLogsForTag("FirebaseMessaging").get(0).msg);
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void queriesAnswerFromTheDevice() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 GiB in bytes, read back as 4.0 by getDeviceRam.
        memory.totalMem = 4L * 1024 * 1024 * 1024;
        shadowOf(mContext.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        PlatformActivity activity = launch();

        assertTrue(activity.isNetworkAvailable());
        assertEquals(4.0, activity.getDeviceRam(), 1e-9);
        assertEquals(1, activity.isGAIDAvailable());
        assertEquals("US", activity.getCountryMAX());
        assertFalse(activity.isVPN());
        // The 360dp by 720dp qualifier gives 720 / 360 = 2.0.
        assertEquals(2.0f, activity.getScreenHeightRatio(), 1e-6);
        assertEquals(250, activity.getMRECHeight());
        activity.muteAds(true);
        assertTrue(AppLovinSdk.getInstance(mContext).getSettings().isMuted());

        // An all-zero advertising id counts as unavailable, and so does an empty one.
        activity.mGAID = "00000000-0000-0000-0000-000000000000";
        assertEquals(0, activity.isGAIDAvailable());
        activity.mGAID = "";
        assertEquals(0, activity.isGAIDAvailable());
        shadowOf(mContext.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(activity.isNetworkAvailable());
    }

    @Test
    public void countryComesFromTheSimThenTheNetworkThenTheLocale() {
        PlatformActivity activity = launch();
        assertFalse(activity.isConsentRequired());
        TelephonyManager telephony = mContext.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setNetworkCountryIso("it");
        // With only the network country set, it is used, upper-cased.
        assertEquals("IT", activity.getUserCountryCode());
        shadowOf(telephony).setSimCountryIso("de");
        // The SIM country wins over the network country, and DE requires consent where the default
        // US did not.
        assertEquals("DE", activity.getUserCountryCode());
        assertTrue(activity.isConsentRequired());

        shadowOf(telephony).setSimCountryIso("");
        // With no SIM country and a CDMA phone the network country is not used, and the answer
        // falls back to the locale's US.
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        assertEquals("US", activity.getUserCountryCode());
    }

    @Test
    public void vpnIsDetectedAndReportedOnLaunch() {
        ConnectivityManager connectivity = mContext.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // Capabilities are attached to the active network before launch, which is when the check
        // runs.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        PlatformActivity activity = launch();
        // The vpn_on event is logged only after the clock moves.
        advance(1000);

        assertTrue(activity.isVPN());
        assertEquals(List.of("event vpn_on {country=US:String}"), logs(FIREBASE, "event vpn_on"));
    }
}

/*
 * Drives the ad code through the JNIHelper calls the game makes and checks the outcome in the
 * activity's view tree, on the main-looper clock and in the logged analytics and attribution
 * lines. Each test launches or creates PlatformActivity, calls a show or hide method, then uses
 * advance so that posted loads, retries, refreshes and callbacks get to run; no effect can be
 * asserted before that step. The AppLovinSdk instance's failNextLoads, setFullscreenAd and
 * setAdRevenue decide how the next loads and shows behave, and logs counts lines by tag and
 * prefix.
 */
package games.spearmint.bubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AdsTest extends GameTest {
    /**
     * Fetched for the application context; the setters called on it shape only the loads and shows
     * that follow in the same test.
     */
    private final AppLovinSdk mNetwork = AppLovinSdk.getInstance(RuntimeEnvironment.getApplication());

    // The ad views in the engine's frame: the MREC, then the banner once shown.
    static MaxAdView adView(PlatformActivity activity, int index) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (MaxAdView) ((ViewGroup) content.getChildAt(0)).getChildAt(1 + index);
    }

    /**
     * Returns the first number after "key=" in a log line, e.g. "revenue=0.013 USD" with key
     * "revenue" gives 0.013; the class also takes minus, dot and E so exponent forms parse, and a
     * missing key fails the test with the whole line as message.
     */
    static double value(String message, String key) {
        Matcher matcher = Pattern.compile(key + "=([-0-9.E]+)").matcher(message);
        assertTrue(message, matcher.find());
        return Double.parseDouble(matcher.group(1));
    }

    @Test
    public void bannerShowsAtTheBottomHidesAndIsReused() {
        // Only create() runs here, not the full setup that launch uses.
        PlatformActivity activity = Robolectric.buildActivity(PlatformActivity.class).create().get();
        JNIHelper.showBannerAd();
        advance(0);
        // After the first show the frame still holds just two children, so the banner view only
        // appears with the second show below.
        assertEquals(2, ((ViewGroup) adView(activity, 0).getParent()).getChildCount());

        JNIHelper.showBannerAd();
        advance(0);
        MaxAdView banner = adView(activity, 1);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(JNIHelper.getBannerAdHeight(), banner.getLayoutParams().height);
        assertEquals(1, logs(FIREBASE, "event ad_impression {ad_format=BANNER").size());

        JNIHelper.hideBannerAd();
        // A full minute hidden must not add an impression, so no banner refresh is logged while it
        // is gone.
        advance(60000);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(1, logs(FIREBASE, "event ad_impression {ad_format=BANNER").size());

        JNIHelper.showBannerAd();
        advance(30000);
        // Showing again reuses the same view rather than adding a new one, and counts a second
        // impression.
        assertSame(banner, adView(activity, 1));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(2, logs(FIREBASE, "event ad_impression {ad_format=BANNER").size());
    }

    @Test
    public void interstitialShowsAndTheNextOneLoadsAfterItCloses() {
        launch();
        assertTrue(JNIHelper.isAdAvailable(1));
        JNIHelper.showInterstitialAd();
        advance(1000);
        assertEquals(1, logs(FIREBASE, "event interstitial_ad_view").size());
        assertEquals(1, logs(FIREBASE, "event ad_impression {ad_format=INTER").size());
        // The shown ad is spent; type 1 comes back only once the next one has loaded after the
        // close.
        assertFalse(JNIHelper.isAdAvailable(1));

        advance(30000);
        assertTrue(JNIHelper.isAdAvailable(1));
    }

    @Test
    public void failedInterstitialLoadsRetryWithDoublingDelaysUpTo64Seconds() {
        launch();
        JNIHelper.showInterstitialAd();
        // Set after the show so the seven failures hit the reloads that follow it, which gives the
        // seven delays in the comment below.
        mNetwork.failNextLoads(7);
        advance(30000);
        // Retries after 2, 4, 8, 16, 32, 64 and 64 seconds: 190 seconds.
        advance(189000);
        // One second before the 190 seconds are up the ad is still missing; the next two seconds
        // cover the last retry.
        assertFalse(JNIHelper.isAdAvailable(1));
        advance(2000);
        assertTrue(JNIHelper.isAdAvailable(1));
    }

    @Test
    public void rewardedVideoTellsTheGameOncePerShow() {
        launch();
        assertTrue(JNIHelper.isRVOption());
        JNIHelper.showRewardedVideo();
        advance(31000);

        assertEquals(1, ShadowJNIHelper.sWatchVideoCompleted);
        assertEquals(1, logs(FIREBASE, "event rewarded_ad_view").size());
        assertEquals(1, logs(FIREBASE, "event rewarded_opt_in").size());
    }

    @Test
    public void rewardIsGrantedByTheRewardOrByTheTwentyFiveSecondRule() {
        launch();
        // A 26-second ad with no reward callback still grants the reward because it runs past 25
        // seconds; the 10-second ad without the callback leaves the count at 1, and only the one
        // with it raises the count to 2.
        mNetwork.setFullscreenAd(26000, false);
        JNIHelper.showRewardedVideo();
        advance(27000);
        assertEquals(1, ShadowJNIHelper.sWatchVideoCompleted);

        mNetwork.setFullscreenAd(10000, false);
        JNIHelper.showRewardedVideo();
        advance(11000);
        assertEquals(1, ShadowJNIHelper.sWatchVideoCompleted);

        mNetwork.setFullscreenAd(10000, true);
        JNIHelper.showRewardedVideo();
        advance(11000);
        assertEquals(2, ShadowJNIHelper.sWatchVideoCompleted);
    }

    @Test
    public void mrecShowsOnceReportsItsRevenueAndLoadsTheNextOnHide() {
        PlatformActivity activity = launch();
        MaxAdView mrec = adView(activity, 0);
        assertTrue(JNIHelper.isAdAvailable(3));
        assertFalse(JNIHelper.isAdAvailable(4));

        JNIHelper.showNativeAd();
        // Two shows before the clock moves give a single impression.
        JNIHelper.showNativeAd();
        advance(50);
        assertEquals(View.VISIBLE, mrec.getVisibility());
        assertFalse(JNIHelper.isAdAvailable(3));
        assertEquals(1, logs(FIREBASE, "event ad_impression {ad_format=MREC").size());

        JNIHelper.hideNativeAd();
        advance(0);
        assertEquals(View.GONE, mrec.getVisibility());
        assertTrue(JNIHelper.isAdAvailable(3));
    }

    @Test
    public void revenueIsGatheredUntilTheFullscreenReportAndSurvivesARelaunch() {
        launch();
        mNetwork.setAdRevenue(0.001);
        JNIHelper.showBannerAd();
        advance(0);
        mNetwork.setAdRevenue(0.002);
        advance(30000);
        JNIHelper.hideBannerAd();
        mNetwork.setAdRevenue(0.01);
        JNIHelper.showInterstitialAd();
        advance(30000);

        List<String> adjust = logs(ADJUST, "ad revenue");
        assertEquals(1, adjust.size());
        // 0.013 is 0.001 plus 0.002 from the banner plus 0.01 from the interstitial, all reported
        // in one Adjust line at the full-screen ad.
        assertEquals(0.013, value(adjust.get(0), "revenue"), 1e-9);
        assertEquals(0.013, value(logs(FIREBASE, "event fullscreen_ad_view").get(0), "value"), 1e-9);

        mNetwork.setAdRevenue(-1);
        JNIHelper.showInterstitialAd();
        advance(30000);
        // After the show with revenue -1 the test expects three ad_impression lines in all.
        assertEquals(3, logs(FIREBASE, "event ad_impression").size());

        launch();
        mNetwork.setAdRevenue(0.02);
        JNIHelper.showInterstitialAd();
        advance(0);
        assertEquals(2, logs(ADJUST, "ad revenue").size());
        // 0.033 is the earlier 0.013 plus 0.02, so the total kept across the relaunch is reported
        // again and the -1 show added nothing to it.
        assertEquals(0.033, value(logs(FIREBASE, "event fs_ad_view_2x").get(0), "value"), 1e-9);
    }

    @Test
    public void tenthBannerAndTwentiethFullscreenAdAreReported() {
        // Counters stored one short before launch, so one banner and one full-screen ad reach 10
        // and 20.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("count_banner", 9).putInt("count_fs", 19).commit();
        launch();
        JNIHelper.showBannerAd();
        advance(0);
        JNIHelper.hideBannerAd();
        assertEquals(1, logs(ADJUST, "ad revenue").size());

        JNIHelper.showInterstitialAd();
        advance(0);
        assertEquals(1, logs(FIREBASE, "event fs_ad_view_20").size());
        assertEquals(1, logs(ADJUST, "event 6xk5ix").size());
    }
}

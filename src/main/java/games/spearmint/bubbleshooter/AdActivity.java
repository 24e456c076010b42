/*
 * Runs this activity's ads through AppLovin MAX, attaches an Amazon APS bid to each load, and
 * reports ad revenue to Firebase Analytics and Adjust. onCreate reads the saved counters and the
 * ad-enabled flag, sets up APS and then starts MAX. Once MAX is ready, its callback creates the
 * rewarded ad and, if ads are enabled, the interstitial and MREC. Each format first requests an
 * APS bid and then loads its MAX ad with the bid or error attached. One shared revenue listener
 * folds revenue into running totals and saves them to SharedPreferences after every event, while
 * the show, hide and availability methods act on flags that the load listeners set.
 */
package games.spearmint.bubbleshooter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.MRAIDPolicy;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.facebook.ads.AdSettings;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.axmol.lib.AxmolEngine;

public abstract class AdActivity extends FirebaseActivity {
    /**
     * Read from "ad_enabled" (default true) and cleared by removeAds; it decides only whether the
     * interstitial and MREC are created, because the rewarded ad is always created.
     */
    private boolean mAdEnabled = false;
    protected SharedPreferences mPreferences;

    // MAX
    private MaxAdView mMaxBanner = null;
    private MaxAdView mMaxMREC = null;
    private MaxInterstitialAd mMaxInterstitial = null;
    private MaxRewardedAd mMaxRewarded = null;
    MaxAdRevenueListener mMaxAdRevenueListener = null;
    /**
     * The last loaded MREC ad, kept so showMREC can pass it to the revenue listener by hand, since
     * no revenue listener is attached to the MREC view.
     */
    private MaxAd mMRECMaxAd = null;

    /**
     * Consecutive load failures per format, used as the exponent of the retry delay and set back
     * to 0 by onAdLoaded.
     */
    int mInterstitialRetryAttempt = 0;
    int mRewardedRetryAttempt = 0;
    /**
     * mMRECLoaded is true from an MREC load until it is shown; mMRECShowing is true from showMREC
     * until hideMREC.
     */
    boolean mMRECLoaded = false, mMRECShowing = false;

    // ad kpi
    private boolean mMAXInitilized = false;
    /**
     * mAdRevFS1 holds revenue not yet reported in a fullscreen_ad_view event; mAdRevFS2 holds
     * revenue since the last fs_ad_view_2x event. Both are persisted as strings.
     */
    private double mAdRevFS1 = 0.0, mAdRevFS2 = 0.0;
    /**
     * mCountFS counts fullscreen revenue events across app runs and is never reset here;
     * mCountBanner counts non-fullscreen revenue events since the last report; the impression
     * counts are zeroed by sessionStart.
     */
    private int mCountFS = 0, mCountBanner = 0, mInterstitialImpressionCount = 0, mRewardedImpressionCount = 0, mSession = 0;
    /**
     * SystemClock.elapsedRealtime() taken when a rewarded ad is shown, so wall-clock changes do
     * not affect the 25-second check in onAdHidden.
     */
    long mRewardedStartTime = 0;
    /**
     * Set once a reward has been passed on for the current rewarded show, so that onUserRewarded
     * and onAdHidden together notify the game only once.
     */
    boolean mRewardConsumed = false;

    // MAX Ad Types
    static final String MAX_BANNER = "YOUR_MAX_BANNER_AD_UNIT_ID";
    static final String MAX_MREC = "YOUR_MAX_MREC_AD_UNIT_ID";                  // 300x250
    static final String MAX_INTERSTITIAL = "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID";
    static final String MAX_REWARDED = "YOUR_MAX_REWARDED_AD_UNIT_ID";

    // AMAZON
    static final String APS_APP_ID = "YOUR_APS_APP_ID";
    static final String APS_BANNER = "YOUR_APS_BANNER_SLOT_ID";                 // 320x50
    static final String APS_MREC = "YOUR_APS_MREC_SLOT_ID";                     // 300x250
    static final String APS_RV_VIDEO = "YOUR_APS_RV_VIDEO_SLOT_ID";             // 320x480
    static final String APS_INTR_VIDEO = "YOUR_APS_INTERSTITIAL_VIDEO_SLOT_ID"; // 320x480

    /**
     * Any nonzero value makes every format request an APS bid before its MAX load; zero loads MAX
     * directly. The field is public and static, so code outside this class can switch it.
     */
    public static long APS_ENABLED = 1;
    boolean mApsEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mAdEnabled = mPreferences.getBoolean("ad_enabled", true);
        mCountFS = mPreferences.getInt("count_fs", 0);
        mCountBanner = mPreferences.getInt("count_banner", 0);
        // The totals are saved with String.valueOf, so parseDouble reads back the same double;
        // "0.0" covers a first run.
        mAdRevFS1 = Double.parseDouble(mPreferences.getString("ad_rev_fs1", "0.0"));
        mAdRevFS2 = Double.parseDouble(mPreferences.getString("ad_rev_fs2", "0.0"));

        // Initialize Amazon Ad SDK
        AdRegistration.getInstance(APS_APP_ID, this);
        // Registers MAX as the mediation network that APS bids are passed to, before MAX itself is
        // initialized below.
        AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
        AdRegistration.setMRAIDSupportedVersions(new String[] {"1.0", "2.0", "3.0"});
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
        // Passes an empty options array to the Meta audience network settings.
        AdSettings.setDataProcessingOptions(new String[] {});

        // Set MAX as mediation provider
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Initialize MAX SDK
        AppLovinSdk.initializeSdk(this, config -> {
            // showBannerAd checks this flag and does nothing until it is set.
            mMAXInitilized = true;
            mCountryCode = AppLovinSdk.getInstance(this).getConfiguration().getCountryCode();
            if (!TextUtils.isEmpty(mCountryCode))
                mCountryCode = mCountryCode.toUpperCase(Locale.ROOT);

            // The "country:us" targeting keyword is set only for the US; every other country gets
            // no keyword.
            if (mCountryCode.equalsIgnoreCase("US")) {
                // US keyword
                AppLovinSdk.getInstance(this).getTargetingData().setKeywords(Collections.singletonList("country:us"));
            }

            // The rewarded ad is created even after ads were removed; the interstitial and MREC
            // depend on mAdEnabled as read when this callback runs.
            run(this::createRewardedAd);
            if (mAdEnabled) {
                run(this::createInterstitialAd);
                run(this::createMRECAd);
            }
        });

        // Attached to the banner, interstitial and rewarded ads, and called by hand from showMREC,
        // so every revenue event passes through these counters.
        mMaxAdRevenueListener = ad -> {
            double nRevenue = ad.getRevenue();
            // A negative revenue value ends the call with no event logged, no counter changed and
            // nothing saved.
            if (nRevenue < 0) return;

            Bundle bundle = new Bundle();
            bundle.putString("ad_platform", "appLovin");
            bundle.putString("ad_source", ad.getNetworkName());
            bundle.putString("ad_format", ad.getFormat().getLabel());
            bundle.putString("ad_unit_name", ad.getAdUnitId());
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, nRevenue);
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            FirebaseAnalytics.getInstance(this).logEvent("ad_impression", bundle);

            // Both totals grow on every event, so non-fullscreen revenue is included in the next
            // fullscreen report.
            mAdRevFS1 += nRevenue;
            mAdRevFS2 += nRevenue;

            // Fullscreen ads are recognised by ad unit id, not by format.
            if (ad.getAdUnitId().equalsIgnoreCase(MAX_INTERSTITIAL)||ad.getAdUnitId().equalsIgnoreCase(MAX_REWARDED)) {
                // fullscreen
                mCountBanner = 0;
                AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("applovin_max_sdk");
                adjustAdRevenue.setRevenue(mAdRevFS1, "USD");
                adjustAdRevenue.setAdRevenueNetwork(ad.getNetworkName());
                adjustAdRevenue.setAdRevenueUnit(ad.getAdUnitId());
                adjustAdRevenue.setAdRevenuePlacement(ad.getPlacement());
                Adjust.trackAdRevenue(adjustAdRevenue);

                bundle = new Bundle();
                bundle.putDouble(FirebaseAnalytics.Param.VALUE, mAdRevFS1);
                bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                FirebaseAnalytics.getInstance(this).logEvent("fullscreen_ad_view", bundle);
                mAdRevFS1 = 0;

                // Fires on every even count. If mCountFS goes from 3 to 4, fs_ad_view_2x carries
                // everything earned since the 2x event at count 2, including non-fullscreen
                // revenue, because the banner branch never clears mAdRevFS2.
                if (++mCountFS % 2 == 0) {
                    // every second fullscreen ad
                    bundle = new Bundle();
                    bundle.putDouble(FirebaseAnalytics.Param.VALUE, mAdRevFS2);
                    bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                    FirebaseAnalytics.getInstance(this).logEvent("fs_ad_view_2x", bundle);
                    mAdRevFS2 = 0;
                }

                // milestones
                if (mCountFS == 20) {
                    FirebaseAnalytics.getInstance(this).logEvent("fs_ad_view_20", null);
                    trackAdjustEvent("fs_ad_view_20","");
                } else if (mCountFS == 40) {
                    FirebaseAnalytics.getInstance(this).logEvent("fs_ad_view_40", null);
                    trackAdjustEvent("fs_ad_view_40","");
                }
            } else if (++mCountBanner >= 10 && ad.getFormat() == MaxAdFormat.BANNER) {
                // banner
                mCountBanner = 0;
                AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("applovin_max_sdk");
                adjustAdRevenue.setRevenue(mAdRevFS1, "USD");
                adjustAdRevenue.setAdRevenueNetwork(ad.getNetworkName());
                adjustAdRevenue.setAdRevenueUnit(ad.getAdUnitId());
                adjustAdRevenue.setAdRevenuePlacement(ad.getPlacement());
                Adjust.trackAdRevenue(adjustAdRevenue);

                bundle = new Bundle();
                bundle.putDouble(FirebaseAnalytics.Param.VALUE, mAdRevFS1);
                bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                FirebaseAnalytics.getInstance(this).logEvent("fullscreen_ad_view", bundle);
                mAdRevFS1 = 0;
            }

            // Everything is saved after each event with apply(), which writes asynchronously, so
            // the totals and counts survive a restart.
            SharedPreferences.Editor editPreferences = mPreferences.edit();
            editPreferences.putString("ad_rev_fs1", String.valueOf(mAdRevFS1));
            editPreferences.putString("ad_rev_fs2", String.valueOf(mAdRevFS2));
            editPreferences.putInt("count_fs", mCountFS);
            editPreferences.putInt("count_banner", mCountBanner);
            editPreferences.apply();
        };
    }

    // Banner
    @Override
    public void showBannerAd() {
        run(() -> {
            // A call made before MAX finishes initializing does nothing, so the banner appears
            // only if showBannerAd is called again later.
            if (!mMAXInitilized) return;
            // After the first call the banner view is reused: it is only made visible again and
            // its auto-refresh restarted, with no new APS request.
            if (mMaxBanner != null) {
                mMaxBanner.setVisibility(View.VISIBLE);
                mMaxBanner.startAutoRefresh();
                return;
            }
            mMaxBanner = new MaxAdView(MAX_BANNER, this);

            // This is the same adaptive height that getBannerAdHeight returns, so the game's
            // layout matches the view.
            int height = AppLovinSdkUtils.dpToPx(this, MaxAdFormat.BANNER.getAdaptiveSize(this).getHeight());

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            mMaxBanner.setLayoutParams(params);
            mMaxBanner.setExtraParameter("adaptive_banner", "true");

            mFrameLayout.addView(mMaxBanner);
            // The revenue listener is attached before any load, so the first impression is counted
            // too.
            mMaxBanner.setRevenueListener(mMaxAdRevenueListener);
            if (APS_ENABLED != 0) {
                trackEvent("aps_ad_request", "{\"format\":\"banner\"}");

                // Define a DTBAdSize
                AppLovinSdkUtils.Size size = MaxAdFormat.BANNER.getSize();
                DTBAdSize apsAdSize = new DTBAdSize(size.getWidth(), size.getHeight(), APS_BANNER);

                // Create an ad request
                DTBAdRequest apsAdRequest = new DTBAdRequest();

                // Specify the size of the ad to request
                apsAdRequest.setSizes(apsAdSize);

                // Request the APS bid, then load the MAX ad with its result
                apsAdRequest.loadAd(new DTBAdCallback() {
                    @Override
                    public void onFailure(AdError adError) {
                        // The MAX load runs on failure as well, with the APS error attached, so a
                        // banner still loads when APS has no fill.
                        mMaxBanner.setLocalExtraParameter("amazon_ad_error", adError);
                        mMaxBanner.loadAd();
                        trackEvent("aps_ad_response", "{\"format\":\"banner\", \"fill\":\"no\"}");
                    }

                    @Override
                    public void onSuccess(DTBAdResponse dtbAdResponse) {
                        mMaxBanner.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                        mMaxBanner.loadAd();
                        trackEvent("aps_ad_response", "{\"format\":\"banner\", \"fill\":\"yes\"}");
                    }
                });
            } else {
                mMaxBanner.loadAd();
            }
        });
    }

    // Get the height of Banner
    @Override
    public int getBannerAdHeight() {
        // Converts the adaptive banner height from dp to pixels for the current device.
        return AppLovinSdkUtils.dpToPx(this, MaxAdFormat.BANNER.getAdaptiveSize(this).getHeight());
    }

    // Get the height of MREC Ad
    @Override
    public int getMRECHeight() {
        return AppLovinSdkUtils.dpToPx(this, MaxAdFormat.MREC.getAdaptiveSize(this).getHeight());
    }

    @Override
    public void hideBannerAd() {
        run(() -> {
            // Does nothing if the banner was never created; stopping auto-refresh keeps the hidden
            // banner from fetching new ads.
            if (mMaxBanner != null) {
                mMaxBanner.setVisibility(View.GONE);
                mMaxBanner.stopAutoRefresh();
            }
        });
    }

    // MREC
    private void createMRECAd() {
        try {
            // Called only from the MAX init callback; the view is a fixed 300x250 dp, converted to
            // pixels.
            mMaxMREC = new MaxAdView(MAX_MREC, MaxAdFormat.MREC, this);
            int width = AppLovinSdkUtils.dpToPx(this, 300);
            int height = AppLovinSdkUtils.dpToPx(this, 250);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            mMaxMREC.setLayoutParams(params);

            mFrameLayout.addView(mMaxMREC);

            // Keep the loaded MREC hidden and stop refreshing until it is shown
            mMaxMREC.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    // Runs on every load, including the reloads started by hideMREC, so a freshly
                    // loaded MREC stays hidden and frozen until showMREC.
                    mMaxMREC.setVisibility(View.GONE);
                    mMRECLoaded = true;
                    mMaxMREC.stopAutoRefresh();
                    mMRECMaxAd = ad;
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                }

                @Override
                public void onAdExpanded(MaxAd ad) {
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                }
            });
            // The view is hidden from the start, before its first load completes.
            mMaxMREC.setVisibility(View.GONE);
            if (APS_ENABLED != 0) {
                trackEvent("aps_ad_request", "{\"format\":\"mrec\"}");

                // Define a DTBAdSize
                AppLovinSdkUtils.Size size = MaxAdFormat.MREC.getSize();
                DTBAdSize apsAdSize = new DTBAdSize(size.getWidth(), size.getHeight(), APS_MREC);

                // Create an ad request
                DTBAdRequest apsAdRequest = new DTBAdRequest();

                // Specify the size of the ad to request
                apsAdRequest.setSizes(apsAdSize);

                // Request the APS bid, then load the MAX ad with its result
                apsAdRequest.loadAd(new DTBAdCallback() {
                    @Override
                    public void onFailure(AdError adError) {
                        mMaxMREC.setLocalExtraParameter("amazon_ad_error", adError);
                        mMaxMREC.loadAd();
                        trackEvent("aps_ad_response", "{\"format\":\"mrec\", \"fill\":\"no\"}");
                    }

                    @Override
                    public void onSuccess(DTBAdResponse dtbAdResponse) {
                        mMaxMREC.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                        mMaxMREC.loadAd();
                        trackEvent("aps_ad_response", "{\"format\":\"mrec\", \"fill\":\"yes\"}");
                    }
                });
            } else {
                mMaxMREC.loadAd();
            }
        } catch (Exception ex) {
            // If creation fails, the MREC is reset so that showMREC, hideMREC and isAdAvailable(3)
            // all treat it as absent.
            ex.printStackTrace();
            mMaxMREC = null;
            mMRECLoaded = false;
        }
    }

    @Override
    public void showMREC() {
        run(() -> {
            if (mMaxMREC != null && mMRECLoaded) {
                // The visibility change goes through run with a delay argument of 50, while the
                // flags change at once, so a second showMREC before hideMREC does nothing.
                run(() -> mMaxMREC.setVisibility(View.VISIBLE), 50);
                mMRECShowing = true;
                mMRECLoaded = false;
                if (mMRECMaxAd != null) {
                    // Reports the stored ad's revenue each time it is shown. Its unit is not
                    // fullscreen, so this only raises mCountBanner and the totals.
                    mMaxAdRevenueListener.onAdRevenuePaid(mMRECMaxAd);
                }
            }
        });
    }

    @Override
    public void hideMREC() {
        run(() -> {
            // Hiding starts a reload right away; onAdLoaded then sets mMRECLoaded again and
            // replaces mMRECMaxAd.
            if (mMaxMREC != null && mMRECShowing) {
                mMaxMREC.setVisibility(View.GONE);
                mMRECShowing = false;
                mMaxMREC.loadAd();
            }
        });
    }

    // Interstitial
    private void createInterstitialAd() {
        // Called only from the MAX init callback, and only while ads are enabled.
        mMaxInterstitial = new MaxInterstitialAd(MAX_INTERSTITIAL, this);

        mMaxInterstitial.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                mInterstitialRetryAttempt = 0;
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Interstitial ad failed to load.
                // Retry with exponentially higher delays up to a maximum delay of 64 seconds.
                mInterstitialRetryAttempt++;
                // The delay is 2^min(6, attempt) seconds: attempt 1 waits 2 s, attempt 3 waits 8
                // s, and attempt 6 or higher waits 64 s. It is passed to run as its delay
                // argument.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, mInterstitialRetryAttempt)));

                run(() -> mMaxInterstitial.loadAd(), delayMillis);
            }

            // A display failure reloads at once without backoff and leaves the retry counter
            // unchanged.
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // Interstitial ad failed to display. Load the next ad
                mMaxInterstitial.loadAd();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                // Counts interstitial impressions for the current session; sessionStart sets it
                // back to 0.
                ++mInterstitialImpressionCount;
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Interstitial ad is hidden. Pre-load the next ad
                mMaxInterstitial.loadAd();
            }
        });

        mMaxInterstitial.setRevenueListener(mMaxAdRevenueListener);

        if (APS_ENABLED != 0) {
            trackEvent("aps_ad_request", "{\"format\":\"interstitial\"}");

            // Define a DTBAdSize
            DTBAdSize apsAdSize = new DTBAdSize.DTBVideo(320, 480, APS_INTR_VIDEO);

            // Create an ad request
            DTBAdRequest apsAdRequest = new DTBAdRequest();

            // Specify the size of the ad to request
            apsAdRequest.setSizes(apsAdSize);

            // Request the APS bid, then load the MAX ad with its result
            apsAdRequest.loadAd(new DTBAdCallback() {
                @Override
                public void onFailure(AdError adError) {
                    mMaxInterstitial.setLocalExtraParameter("amazon_ad_error", adError);
                    mMaxInterstitial.loadAd();
                    trackEvent("aps_ad_response", "{\"format\":\"interstitial\", \"fill\":\"no\"}");
                }

                @Override
                public void onSuccess(DTBAdResponse dtbAdResponse) {
                    mMaxInterstitial.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                    mMaxInterstitial.loadAd();
                    trackEvent("aps_ad_response", "{\"format\":\"interstitial\", \"fill\":\"yes\"}");
                }
            });
        } else {
            mMaxInterstitial.loadAd();
        }
    }

    @Override
    public void showInterstitialAd() {
        run(() -> {
            // If the ad is not ready, nothing happens and no event is logged.
            if (mMaxInterstitial!=null && mMaxInterstitial.isReady()) {
                // The view event is tracked before showAd is called, so it is logged even if the
                // display later fails.
                handleInterstitialOpened();
                mMaxInterstitial.showAd();
            }
        });
    }

    public void handleInterstitialOpened() {
        run(() -> {
            // No interstitial_ad_view event is logged while GameActivity.getActivity() returns
            // null.
            if (GameActivity.getActivity() == null) return;

            trackEvent("interstitial_ad_view", "{\"country\":\""+getCountryMAX()+"\"}");
        });
    }

    // Rewarded
    void createRewardedAd() {
        // getInstance is used instead of a constructor, so the rewarded ad comes from the SDK for
        // this ad unit id.
        mMaxRewarded = MaxRewardedAd.getInstance(MAX_REWARDED, this);
        mMaxRewarded.setListener(new MaxRewardedAdListener() {

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                ++mRewardedImpressionCount;
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                // Also reached from onAdHidden after 25 seconds; mRewardConsumed makes the second
                // path do nothing.
                handleRewardedAdCompleted();
                trackEvent("rewarded_completed", "{\"placement\":\"" + ad.getPlacement() + "\"}");
            }

            @Override
            public void onAdLoaded(MaxAd ad) {                                              // Rewarded ad is ready to be shown. isReady() will now return 'true'
                // Reset retry attempt
                mRewardedRetryAttempt = 0;
                // Logged on every successful load, including the reloads after each show.
                trackEvent("rewarded_available", "{\"placement\":\"max\"}");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Rewarded ad failed to load
                // Retry with exponentially higher delays up to a maximum delay of 64 seconds
                if (mRewardedRetryAttempt == 0) {
                    trackEvent("rewarded_failed", "{\"placement\":\"max\"}");
                }

                mRewardedRetryAttempt++;
                // The same backoff as the interstitial: 2, 4, 8, 16, 32 seconds, then 64 seconds
                // for every later attempt.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, mRewardedRetryAttempt)));

                run(() -> mMaxRewarded.loadAd(), delayMillis);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // Rewarded ad failed to display. Load the next ad
                mMaxRewarded.loadAd();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Rewarded ad is hidden. Pre-load the next ad
                mMaxRewarded.loadAd();

                // Grant the reward if the ad stayed open for more than 25 seconds
                if (SystemClock.elapsedRealtime() - mRewardedStartTime > 25 * 1000) {
                    handleRewardedAdCompleted();
                }
            }
        });

        mMaxRewarded.setRevenueListener(mMaxAdRevenueListener);

        if (APS_ENABLED != 0) {
            trackEvent("aps_ad_request", "{\"format\":\"rv\"}");

            // Define a DTBAdSize
            DTBAdSize apsAdSize = new DTBAdSize.DTBVideo(320, 480, APS_RV_VIDEO);

            // Create an ad request
            DTBAdRequest apsAdRequest = new DTBAdRequest();

            // Specify the size of the ad to request
            apsAdRequest.setSizes(apsAdSize);

            // Request the APS bid, then load the MAX ad with its result
            apsAdRequest.loadAd(new DTBAdCallback() {
                @Override
                public void onFailure(AdError adError) {
                    mMaxRewarded.setLocalExtraParameter("amazon_ad_error", adError);
                    mMaxRewarded.loadAd();
                    trackEvent("aps_ad_response", "{\"format\":\"rv\", \"fill\":\"no\"}");
                }

                @Override
                public void onSuccess(DTBAdResponse dtbAdResponse) {
                    mMaxRewarded.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                    mMaxRewarded.loadAd();
                    trackEvent("aps_ad_response", "{\"format\":\"rv\", \"fill\":\"yes\"}");
                }
            });
        } else {
            mMaxRewarded.loadAd();
        }
    }

    @Override
    public void showRewardVideo(String placement) {
        run(() -> {
            if (mMaxRewarded!=null && mMaxRewarded.isReady()) {
                // Clearing the flag and setting the start time before showAd gives each show
                // exactly one reward and its own 25-second window.
                mRewardConsumed = false;
                mRewardedStartTime = SystemClock.elapsedRealtime();
                handleRewardedAdStarted(placement);
                mMaxRewarded.showAd(placement);
            }
        });
    }

    public void handleRewardedAdCompleted() {
        run(() -> {
            // The flag is checked and set inside the run task, so of the two reward paths only the
            // first task to run notifies the game; the JNI call is then passed to run with a delay
            // argument of 300.
            if (!mRewardConsumed) {
                mRewardConsumed = true;
                // Notify the game on the GL thread after a short delay
                run(()->AxmolEngine.runOnGLThread(JNIHelper::handleWatchVideoCompleted), 300);
            }
        });
    }

    public void handleRewardedAdStarted(String strLocation) {
        run(() -> {
            // Logs the view and the opt-in for the placement passed to showRewardVideo.
            trackEvent("rewarded_ad_view", "{\"country\":\""+getCountryMAX()+"\",\"placement\":\""+strLocation+"\"}");
            trackEvent("rewarded_opt_in", "{\"placement\":\""+strLocation+"\"}");
        });
    }

    public void removeAds() {
        run(() -> {
            // Saved as false, so on later starts the init callback skips creating the interstitial
            // and MREC; in this run the banner and MREC are hidden right away.
            mAdEnabled = false;

            SharedPreferences.Editor editPreferences = mPreferences.edit();
            editPreferences.putBoolean("ad_enabled", false);
            editPreferences.apply();

            hideBannerAd();
            hideMREC();
        });
    }

    // Display status
    @Override
    public boolean isAdAvailable(int adType) {
        // Ad type codes: 1 is interstitial, 2 is rewarded and 3 is MREC; any other value, or an ad
        // that is not ready, gives false.
        switch (adType) {
            case 1:
                return mMaxInterstitial!=null && mMaxInterstitial.isReady();
            case 2:
                return mMaxRewarded!=null && mMaxRewarded.isReady();
            case 3:
                return mMaxMREC!=null && mMRECLoaded;
        }
        return false;
    }

    @Override
    public void setConsentGranted(boolean bConsent) {
        // Passes the user's consent choice to AppLovin's privacy settings.
        run(() -> AppLovinPrivacySettings.setHasUserConsent(bConsent, this));
    }

    @Override
    public void muteAds(boolean bMute) {
        // Sets the mute state straight on the SDK settings, without going through run.
        AppLovinSdk.getInstance(this).getSettings().setMuted(bMute);
    }

    @Override
    public void sessionStart(int nMode) {
        // Stores the mode and zeroes both impression counters at the start of each session.
        mSession = nMode;
        mInterstitialImpressionCount = mRewardedImpressionCount = 0;
    }
}

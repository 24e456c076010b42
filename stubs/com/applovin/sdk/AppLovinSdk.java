// Stand-in for the AppLovin MAX SDK (com.applovin.sdk.AppLovinSdk). The ad network is not rebuilt:
// one instance lives per application; start-up answers later, on the main thread, with the
// device's country; the stand-in network fills every load and pays no revenue unless a test's or
// a run's own call on the knobs below says otherwise. There is one network here, so the mediation
// provider and the targeting keywords are taken and not used.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AppLovinSdk {
    private static AppLovinSdk sInstance = null;
    private final Context mContext;
    private final Configuration mConfiguration = new Configuration();
    private final TargetingData mTargetingData = new TargetingData();
    private final Settings mSettings = new Settings();
    boolean mHasUserConsent = false;

    // The stand-in network's knobs.
    private int mFailedLoads = 0;
    private double mAdRevenue = 0.0;
    private long mFullscreenAdLength = 30 * 1000;
    private boolean mWatchedToEnd = true;

    public interface SdkInitializationListener {
        void onSdkInitialized(Configuration configuration);
    }

    public static class Configuration {
        private String mCountryCode = "";

        //---------------------------------------------------------------------
        public String getCountryCode() {
            return mCountryCode;
        }
    }

    public static class TargetingData {
        //---------------------------------------------------------------------
        public void setKeywords(List<String> keywords) {
        }
    }

    public static class Settings {
        private boolean mMuted = false;

        //---------------------------------------------------------------------
        public void setMuted(boolean muted) {
            mMuted = muted;
        }

        //---------------------------------------------------------------------
        public boolean isMuted() {
            return mMuted;
        }
    }

    //-------------------------------------------------------------------------
    private AppLovinSdk(Context context) {
        mContext = context;
    }

    //-------------------------------------------------------------------------
    public static AppLovinSdk getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != application) {
            sInstance = new AppLovinSdk(application);
        }
        return sInstance;
    }

    //-------------------------------------------------------------------------
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        AppLovinSdk sdk = getInstance(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            sdk.mConfiguration.mCountryCode = sdk.mContext.getResources().getConfiguration().getLocales().get(0).getCountry();
            listener.onSdkInitialized(sdk.mConfiguration);
        });
    }

    //-------------------------------------------------------------------------
    public void setMediationProvider(String mediationProvider) {
    }

    //-------------------------------------------------------------------------
    public Configuration getConfiguration() {
        return mConfiguration;
    }

    //-------------------------------------------------------------------------
    public TargetingData getTargetingData() {
        return mTargetingData;
    }

    //-------------------------------------------------------------------------
    public Settings getSettings() {
        return mSettings;
    }

    //-------------------------------------------------------------------------
    // Knob: the next count loads fail.
    public void failNextLoads(int count) {
        mFailedLoads = count;
    }

    //-------------------------------------------------------------------------
    // Whether the network fills the load being asked for now.
    public boolean nextLoadFills() {
        if (mFailedLoads == 0) return true;
        mFailedLoads--;
        return false;
    }

    //-------------------------------------------------------------------------
    // Knob: the revenue paid for each impression from now on.
    public void setAdRevenue(double revenue) {
        mAdRevenue = revenue;
    }

    //-------------------------------------------------------------------------
    public double getAdRevenue() {
        return mAdRevenue;
    }

    //-------------------------------------------------------------------------
    // Knob: how long a fullscreen ad stays open, and whether a rewarded video is watched to its end.
    public void setFullscreenAd(long lengthMillis, boolean watchedToEnd) {
        mFullscreenAdLength = lengthMillis;
        mWatchedToEnd = watchedToEnd;
    }

    //-------------------------------------------------------------------------
    public long getFullscreenAdLength() {
        return mFullscreenAdLength;
    }

    //-------------------------------------------------------------------------
    public boolean isWatchedToEnd() {
        return mWatchedToEnd;
    }
}

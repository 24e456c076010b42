// Stand-in for AppLovin MAX's banner and MREC view (com.applovin.mediation.ads.MaxAdView). The
// stand-in network answers each load later, on the main thread; a filled load is an impression
// that pays its revenue. While auto-refresh is on, the view loads again every 30 seconds. Extra
// parameters are taken and not used.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends FrameLayout {
    static final long REFRESH_MILLIS = 30 * 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRefresh = this::loadAd;
    private final String mAdUnitId;
    private final MaxAdFormat mFormat;
    private MaxAdViewAdListener mListener = null;
    private MaxAdRevenueListener mRevenueListener = null;
    private boolean mAutoRefresh = true;

    //-------------------------------------------------------------------------
    public MaxAdView(String adUnitId, Context context) {
        this(adUnitId, MaxAdFormat.BANNER, context);
    }

    //-------------------------------------------------------------------------
    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        super(context);
        mAdUnitId = adUnitId;
        mFormat = format;
    }

    //-------------------------------------------------------------------------
    public void setExtraParameter(String key, String value) {
    }

    //-------------------------------------------------------------------------
    public void setLocalExtraParameter(String key, Object value) {
    }

    //-------------------------------------------------------------------------
    public void setListener(MaxAdViewAdListener listener) {
        mListener = listener;
    }

    //-------------------------------------------------------------------------
    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    //-------------------------------------------------------------------------
    public void loadAd() {
        AppLovinSdk sdk = AppLovinSdk.getInstance(getContext());
        boolean fills = sdk.nextLoadFills();
        mHandler.removeCallbacks(mRefresh);
        mHandler.post(() -> {
            if (fills) {
                MaxAd ad = new MaxAd(mAdUnitId, mFormat, sdk.getAdRevenue(), null);
                if (mListener != null) mListener.onAdLoaded(ad);
                if (mRevenueListener != null) mRevenueListener.onAdRevenuePaid(ad);
            } else if (mListener != null) {
                mListener.onAdLoadFailed(mAdUnitId, new MaxError());
            }
            if (mAutoRefresh) mHandler.postDelayed(mRefresh, REFRESH_MILLIS);
        });
    }

    //-------------------------------------------------------------------------
    public void startAutoRefresh() {
        mAutoRefresh = true;
        mHandler.removeCallbacks(mRefresh);
        mHandler.postDelayed(mRefresh, REFRESH_MILLIS);
    }

    //-------------------------------------------------------------------------
    public void stopAutoRefresh() {
        mAutoRefresh = false;
        mHandler.removeCallbacks(mRefresh);
    }
}

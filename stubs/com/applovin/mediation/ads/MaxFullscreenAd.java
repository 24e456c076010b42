// Part of the AppLovin MAX stand-in: what its interstitial and rewarded ads share. A load is
// answered later, on the main thread; a shown ad is displayed and pays its revenue, stays open for
// the length the SDK stand-in gives, then closes. Extra parameters are taken and not used.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

abstract class MaxFullscreenAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mAdUnitId;
    private final MaxAdFormat mFormat;
    private MaxAdRevenueListener mRevenueListener = null;
    private boolean mReady = false;
    final AppLovinSdk mSdk;
    MaxAdListener mListener = null;

    //-------------------------------------------------------------------------
    MaxFullscreenAd(String adUnitId, MaxAdFormat format, Context context) {
        mAdUnitId = adUnitId;
        mFormat = format;
        mSdk = AppLovinSdk.getInstance(context);
    }

    //-------------------------------------------------------------------------
    public void setListener(MaxAdListener listener) {
        mListener = listener;
    }

    //-------------------------------------------------------------------------
    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    //-------------------------------------------------------------------------
    public void setLocalExtraParameter(String key, Object value) {
    }

    //-------------------------------------------------------------------------
    public boolean isReady() {
        return mReady;
    }

    //-------------------------------------------------------------------------
    public void loadAd() {
        boolean fills = mSdk.nextLoadFills();
        mHandler.post(() -> {
            mReady = fills;
            if (fills) mListener.onAdLoaded(new MaxAd(mAdUnitId, mFormat, mSdk.getAdRevenue(), null));
            else mListener.onAdLoadFailed(mAdUnitId, new MaxError());
        });
    }

    //-------------------------------------------------------------------------
    void show(String placement) {
        if (!mReady) return;
        mReady = false;
        MaxAd ad = new MaxAd(mAdUnitId, mFormat, mSdk.getAdRevenue(), placement);
        mHandler.post(() -> {
            mListener.onAdDisplayed(ad);
            if (mRevenueListener != null) mRevenueListener.onAdRevenuePaid(ad);
            onDisplayed(ad);
        });
        mHandler.postDelayed(() -> {
            onClosing(ad);
            mListener.onAdHidden(ad);
        }, mSdk.getFullscreenAdLength());
    }

    //-------------------------------------------------------------------------
    void onDisplayed(MaxAd ad) {
    }

    //-------------------------------------------------------------------------
    void onClosing(MaxAd ad) {
    }
}

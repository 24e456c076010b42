// Stand-in for AppLovin MAX's rewarded ad (com.applovin.mediation.ads.MaxRewardedAd); see
// MaxFullscreenAd for how the stand-in network serves it. The video starts when it is displayed;
// watched to its end, it completes and rewards the user before it closes.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd extends MaxFullscreenAd {
    //-------------------------------------------------------------------------
    private MaxRewardedAd(String adUnitId, Context context) {
        super(adUnitId, MaxAdFormat.REWARDED, context);
    }

    //-------------------------------------------------------------------------
    public static MaxRewardedAd getInstance(String adUnitId, Context context) {
        return new MaxRewardedAd(adUnitId, context);
    }

    //-------------------------------------------------------------------------
    public void showAd(String placement) {
        show(placement);
    }

    //-------------------------------------------------------------------------
    @Override
    void onDisplayed(MaxAd ad) {
        ((MaxRewardedAdListener) mListener).onRewardedVideoStarted(ad);
    }

    //-------------------------------------------------------------------------
    @Override
    void onClosing(MaxAd ad) {
        if (!mSdk.isWatchedToEnd()) return;
        ((MaxRewardedAdListener) mListener).onRewardedVideoCompleted(ad);
        ((MaxRewardedAdListener) mListener).onUserRewarded(ad, new MaxReward());
    }
}

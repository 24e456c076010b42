// Stand-in for AppLovin MAX's interstitial ad (com.applovin.mediation.ads.MaxInterstitialAd); see
// MaxFullscreenAd for how the stand-in network serves it.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdFormat;

public class MaxInterstitialAd extends MaxFullscreenAd {
    //-------------------------------------------------------------------------
    public MaxInterstitialAd(String adUnitId, Context context) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL, context);
    }

    //-------------------------------------------------------------------------
    public void showAd() {
        show(null);
    }
}

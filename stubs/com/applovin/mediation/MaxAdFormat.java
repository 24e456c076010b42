// Stand-in for AppLovin MAX's ad formats (com.applovin.mediation.MaxAdFormat). The stand-in
// network serves fixed sizes, so the adaptive size is the format's size.
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 320, 50);
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC", 300, 250);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", 0, 0);
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", 0, 0);

    private final String mLabel;
    private final AppLovinSdkUtils.Size mSize;

    //-------------------------------------------------------------------------
    private MaxAdFormat(String label, int width, int height) {
        mLabel = label;
        mSize = new AppLovinSdkUtils.Size(width, height);
    }

    //-------------------------------------------------------------------------
    public String getLabel() {
        return mLabel;
    }

    //-------------------------------------------------------------------------
    public AppLovinSdkUtils.Size getSize() {
        return mSize;
    }

    //-------------------------------------------------------------------------
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        // Returns the fixed size and ignores the context; the real SDK fits the adaptive banner's
        // height to the screen width.
        return mSize;
    }
}

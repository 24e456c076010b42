// Stand-in for an ad served through AppLovin MAX (com.applovin.mediation.MaxAd), as the MAX
// stand-in serves it.
package com.applovin.mediation;

/**
 * The name is fixed here; in the real SDK it names whichever mediated network served the ad.
 */
public class MaxAd {
    private final String mAdUnitId;
    private final MaxAdFormat mFormat;
    private final double mRevenue;
    private final String mPlacement;

    //-------------------------------------------------------------------------
    public MaxAd(String adUnitId, MaxAdFormat format, double revenue, String placement) {
        mAdUnitId = adUnitId;
        mFormat = format;
        mRevenue = revenue;
        mPlacement = placement;
    }

    //-------------------------------------------------------------------------
    public double getRevenue() {
        return mRevenue;
    }

    //-------------------------------------------------------------------------
    public String getNetworkName() {
        return "AppLovin";
    }

    //-------------------------------------------------------------------------
    public MaxAdFormat getFormat() {
        return mFormat;
    }

    //-------------------------------------------------------------------------
    public String getAdUnitId() {
        return mAdUnitId;
    }

    //-------------------------------------------------------------------------
    public String getPlacement() {
        return mPlacement;
    }
}

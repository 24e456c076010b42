// Stand-in for an Adjust ad revenue report (com.adjust.sdk.AdjustAdRevenue): its source, revenue,
// network, ad unit and placement, as the Adjust stand-in logs them.
package com.adjust.sdk;

public class AdjustAdRevenue {
    private final String mSource;
    private double mRevenue;
    private String mCurrency, mNetwork, mUnit, mPlacement;

    //-------------------------------------------------------------------------
    public AdjustAdRevenue(String source) {
        mSource = source;
    }

    //-------------------------------------------------------------------------
    public void setRevenue(double revenue, String currency) {
        mRevenue = revenue;
        mCurrency = currency;
    }

    //-------------------------------------------------------------------------
    public void setAdRevenueNetwork(String network) {
        mNetwork = network;
    }

    //-------------------------------------------------------------------------
    public void setAdRevenueUnit(String unit) {
        mUnit = unit;
    }

    //-------------------------------------------------------------------------
    public void setAdRevenuePlacement(String placement) {
        mPlacement = placement;
    }

    //-------------------------------------------------------------------------
    @Override
    public String toString() {
        return mSource + " revenue=" + mRevenue + " " + mCurrency + " network=" + mNetwork + " unit=" + mUnit + " placement=" + mPlacement;
    }
}

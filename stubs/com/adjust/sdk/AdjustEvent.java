// Stand-in for an Adjust event (com.adjust.sdk.AdjustEvent): its token, partner parameters and
// revenue, as the Adjust stand-in logs them.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    private final String mEventToken;
    private final Map<String, String> mPartnerParameters = new LinkedHashMap<>();
    private String mRevenue = "";

    //-------------------------------------------------------------------------
    public AdjustEvent(String eventToken) {
        mEventToken = eventToken;
    }

    //-------------------------------------------------------------------------
    public void addPartnerParameter(String key, String value) {
        mPartnerParameters.put(key, value);
    }

    //-------------------------------------------------------------------------
    public void setRevenue(double revenue, String currency) {
        mRevenue = " revenue=" + revenue + " " + currency;
    }

    //-------------------------------------------------------------------------
    @Override
    public String toString() {
        return mEventToken + " partner=" + mPartnerParameters + mRevenue;
    }
}

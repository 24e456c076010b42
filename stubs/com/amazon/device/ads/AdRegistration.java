// Stand-in for Amazon Publisher Services' registration (com.amazon.device.ads.AdRegistration).
// There is no bidder here: the app's registration and settings are taken and not used.
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {
    private static AdRegistration sInstance = null;

    //-------------------------------------------------------------------------
    public static AdRegistration getInstance(String appKey, Context context) {
        if (sInstance == null) sInstance = new AdRegistration();
        return sInstance;
    }

    //-------------------------------------------------------------------------
    public static void setAdNetworkInfo(DTBAdNetworkInfo networkInfo) {
    }

    //-------------------------------------------------------------------------
    public static void setMRAIDSupportedVersions(String[] versions) {
    }

    //-------------------------------------------------------------------------
    public static void setMRAIDPolicy(MRAIDPolicy policy) {
    }
}

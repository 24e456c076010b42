// Stand-in for AppLovin's privacy settings (com.applovin.sdk.AppLovinPrivacySettings): the user's
// consent, kept by the SDK stand-in of the application.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    //-------------------------------------------------------------------------
    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        AppLovinSdk.getInstance(context).mHasUserConsent = hasUserConsent;
    }

    //-------------------------------------------------------------------------
    public static boolean hasUserConsent(Context context) {
        return AppLovinSdk.getInstance(context).mHasUserConsent;
    }
}

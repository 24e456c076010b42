// Stand-in for the Adjust attribution SDK (com.adjust.sdk.Adjust). There is no attribution server
// here: each event, ad revenue and push token it is given is written to the Android log under TAG.
package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

public class Adjust {
    public static final String TAG = "Adjust";

    //-------------------------------------------------------------------------
    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "event " + event);
    }

    //-------------------------------------------------------------------------
    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        Log.i(TAG, "ad revenue " + adRevenue);
    }

    //-------------------------------------------------------------------------
    public static void setPushToken(String token, Context context) {
        Log.i(TAG, "push token " + token);
    }
}

// Stand-in for the Play Store's in-app update factory
// (com.google.android.play.core.appupdate.AppUpdateManagerFactory).
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {
    //-------------------------------------------------------------------------
    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager(context);
    }
}

// Stand-in for the Play Store's in-app updates (com.google.android.play.core.appupdate.AppUpdateManager).
// The store is not rebuilt: it offers no newer version unless a test's own call gives it one for
// the application, and then reports an update available of any type. Starting the flow starts
// the store's update screen for result, nothing more.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateManager {
    private static Context sApplication = null;
    private static int sAvailableVersionCode = 0;
    private final Context mContext;

    //-------------------------------------------------------------------------
    AppUpdateManager(Context context) {
        mContext = context;
    }

    //-------------------------------------------------------------------------
    // A test's call: the version that the store offers to the application.
    public static void setAvailableVersionCode(Context context, int versionCode) {
        sApplication = context.getApplicationContext();
        sAvailableVersionCode = versionCode;
    }

    //-------------------------------------------------------------------------
    public Task<AppUpdateInfo> getAppUpdateInfo() {
        int versionCode = sApplication == mContext.getApplicationContext() ? sAvailableVersionCode : 0;
        int availability = versionCode != 0 ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE;
        return Tasks.forResult(new AppUpdateInfo(availability, versionCode));
    }

    //-------------------------------------------------------------------------
    public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
        return true;
    }
}

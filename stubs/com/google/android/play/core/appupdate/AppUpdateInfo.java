// Stand-in for the Play Store's update info (com.google.android.play.core.appupdate.AppUpdateInfo).
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateInfo {
    private final int mUpdateAvailability;
    private final int mAvailableVersionCode;

    //-------------------------------------------------------------------------
    AppUpdateInfo(int updateAvailability, int availableVersionCode) {
        mUpdateAvailability = updateAvailability;
        mAvailableVersionCode = availableVersionCode;
    }

    //-------------------------------------------------------------------------
    public int updateAvailability() {
        return mUpdateAvailability;
    }

    //-------------------------------------------------------------------------
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        // Ignores the type, allowing any once an update is available; the Play Store judges each
        // type.
        return mUpdateAvailability == UpdateAvailability.UPDATE_AVAILABLE;
    }

    //-------------------------------------------------------------------------
    public int availableVersionCode() {
        return mAvailableVersionCode;
    }
}

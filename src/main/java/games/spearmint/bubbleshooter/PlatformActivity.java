package games.spearmint.bubbleshooter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Concrete activity for store-facing actions. Notification taps also open it.
 */
public class PlatformActivity extends BillingActivity {

    //-------------------------------------------------------------------------
    @Override
    public void rateApp() {
        run(() -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName()))));
    }

    //-------------------------------------------------------------------------
    @Override
    public void moreApps() {
        run(() -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.MORE_APPS_GPLAY))));
    }

    //-------------------------------------------------------------------------
    @Override
    public void newGPLAYRateApp() {
        // The review flow does not report whether the user rated, so any completion is logged as
        // gplay_rate_successful.
        run(() -> {
            ReviewManager manager = ReviewManagerFactory.create(this);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                // Moves to the UI thread before launching the review flow, which needs this
                // activity.
                runOnUiThread(() -> {
                    if (task.isSuccessful()) { // request got completed without errors
                        // We got the ReviewInfo object
                        ReviewInfo reviewInfo = task.getResult();

                        Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                        flow.addOnCompleteListener(task1 -> FirebaseAnalytics.getInstance(this).logEvent("gplay_rate_successful", null));

                    } else {
                        // request failed, we fail silently
                        FirebaseAnalytics.getInstance(this).logEvent("gplay_rate_fail", null);
                    }
                });
            });
        });
    }

    //-------------------------------------------------------------------------
    @Override
    public void checkForAppUpdate(final String json) {
        // Empty is the remote default, so nothing happens until a fetched value is activated.
        if (TextUtils.isEmpty(json)) return;

        // Format: "<min app version>,<gplay version code>,<update token>"
        String[] p = json.split(",");

        int gplayMinAppVersion = Integer.parseInt(p[0]);
        int gplayVersionCode = Integer.parseInt(p[1]);
        int updateToken = Integer.parseInt(p[2]);

        // Each token is handled once. Stored default is 0, so token 0 is never acted on.
        if (mPreferences.getInt("app_update_token", 0) == updateToken) return;

        run(() -> {
            // Creates instance of the manager
            AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);

            // Returns an intent object that you use to check for an update
            Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

            // Checks that the platform will allow the specified type of update
            appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
                runOnUiThread(() -> {
                    // Only immediate updates are offered, and only when Play reports one
                    // available.
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        try {
                            // Prompts only if this version code is at least the first field and
                            // Play's available code is at least the configured one; config 105 with
                            // Play 106 prompts.
                            if (gplayMinAppVersion <= BuildConfig.VERSION_CODE && gplayVersionCode <= appUpdateInfo.availableVersionCode()) // okay for update
                            {
                                appUpdateManager.startUpdateFlowForResult(
                                        // Pass the intent that is returned by 'getAppUpdateInfo()'.
                                        appUpdateInfo,
                                        // Or 'AppUpdateType.FLEXIBLE' for flexible updates.
                                        AppUpdateType.IMMEDIATE,
                                        // The current activity making the update request.
                                        this,
                                        500);

                                trackEvent("gplay_app_update_shown", "");
                            }

                            // Token is saved even when no prompt was shown, so the same config is
                            // not checked again. If no update was available or allowed, it is not
                            // saved.
                            SharedPreferences.Editor editor = mPreferences.edit();
                            editor.putInt("app_update_token", updateToken);
                            editor.apply();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            });
        });
    }
}

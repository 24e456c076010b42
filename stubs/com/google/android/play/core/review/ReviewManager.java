// Stand-in for the Play Store's in-app review (com.google.android.play.core.review.ReviewManager).
// The store is not rebuilt: it hands out a review flow while the device is online, else the
// request fails; a launched flow completes at once, and, as with the real store, never tells
// whether the user rated.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {
    private final Context mContext;

    //-------------------------------------------------------------------------
    ReviewManager(Context context) {
        mContext = context;
    }

    //-------------------------------------------------------------------------
    public Task<ReviewInfo> requestReviewFlow() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return Tasks.forException(new IllegalStateException("The Play Store can't be reached"));
        }
        return Tasks.forResult(new ReviewInfo());
    }

    //-------------------------------------------------------------------------
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return Tasks.forResult(null);
    }
}

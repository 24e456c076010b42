// Stand-in for an Amazon Publisher Services bid request (com.amazon.device.ads.DTBAdRequest).
// There is no bidder here: every request answers later, on the main thread, with no fill.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {
    private DTBAdSize[] mSizes = new DTBAdSize[0];

    //-------------------------------------------------------------------------
    public void setSizes(DTBAdSize... sizes) {
        mSizes = sizes;
    }

    //-------------------------------------------------------------------------
    public void loadAd(DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(new AdError()));
    }
}

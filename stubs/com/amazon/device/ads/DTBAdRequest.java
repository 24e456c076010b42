// Stand-in for an Amazon Publisher Services bid request (com.amazon.device.ads.DTBAdRequest).
// There is no bidder here: the sizes are taken and not used, and every request answers later, on
// the main thread, with no fill.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {
    //-------------------------------------------------------------------------
    public void setSizes(DTBAdSize... sizes) {
    }

    //-------------------------------------------------------------------------
    public void loadAd(DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(new AdError()));
    }
}

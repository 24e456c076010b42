// Stand-in for AppLovin's helpers (com.applovin.sdk.AppLovinSdkUtils): dp to pixels with the
// display density, and an ad size.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkUtils {
    //-------------------------------------------------------------------------
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static class Size {
        private final int mWidth, mHeight;

        //---------------------------------------------------------------------
        public Size(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        //---------------------------------------------------------------------
        public int getWidth() {
            return mWidth;
        }

        //---------------------------------------------------------------------
        public int getHeight() {
            return mHeight;
        }
    }
}

// Stand-in for an Amazon Publisher Services slot size (com.amazon.device.ads.DTBAdSize), and its
// video slot (DTBAdSize.DTBVideo).
package com.amazon.device.ads;

public class DTBAdSize {
    private final int mWidth, mHeight;
    private final String mSlotUUID;

    //-------------------------------------------------------------------------
    public DTBAdSize(int width, int height, String slotUUID) {
        mWidth = width;
        mHeight = height;
        mSlotUUID = slotUUID;
    }

    public static class DTBVideo extends DTBAdSize {
        //---------------------------------------------------------------------
        public DTBVideo(int width, int height, String slotUUID) {
            super(width, height, slotUUID);
        }
    }
}

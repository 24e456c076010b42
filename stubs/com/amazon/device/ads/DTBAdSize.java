// Stand-in for an Amazon Publisher Services slot size (com.amazon.device.ads.DTBAdSize), and its
// video slot (DTBAdSize.DTBVideo). The stand-in bidder never bids, so the size is taken and not used.
package com.amazon.device.ads;

public class DTBAdSize {
    //-------------------------------------------------------------------------
    public DTBAdSize(int width, int height, String slotUUID) {
    }

    public static class DTBVideo extends DTBAdSize {
        //---------------------------------------------------------------------
        public DTBVideo(int width, int height, String slotUUID) {
            super(width, height, slotUUID);
        }
    }
}

// Stand-in for Meta Audience Network's settings (com.facebook.ads.AdSettings). There is no ad
// network here: the data processing options are taken and not used.
package com.facebook.ads;

public class AdSettings {
    //-------------------------------------------------------------------------
    public static void setDataProcessingOptions(String[] dataProcessingOptions) {
    }
}

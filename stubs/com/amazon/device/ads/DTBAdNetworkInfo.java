// Stand-in for Amazon Publisher Services' mediation info (com.amazon.device.ads.DTBAdNetworkInfo).
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    private final DTBAdNetwork mNetwork;

    //-------------------------------------------------------------------------
    public DTBAdNetworkInfo(DTBAdNetwork network) {
        mNetwork = network;
    }
}

// Stand-in for Amazon Publisher Services' mediation info (com.amazon.device.ads.DTBAdNetworkInfo);
// the stand-in registration takes it and does not use it.
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    //-------------------------------------------------------------------------
    public DTBAdNetworkInfo(DTBAdNetwork network) {
    }
}

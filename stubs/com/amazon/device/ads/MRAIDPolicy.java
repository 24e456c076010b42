// Stand-in for Amazon Publisher Services' MRAID policies (com.amazon.device.ads.MRAIDPolicy).
package com.amazon.device.ads;

public enum MRAIDPolicy {
    CUSTOM
}

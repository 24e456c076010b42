// Stand-in for an Amazon Publisher Services bid (com.amazon.device.ads.DTBAdResponse); the
// stand-in bidder never makes one.
package com.amazon.device.ads;

public class DTBAdResponse {
}

// Stand-in for an Amazon Publisher Services error (com.amazon.device.ads.AdError): the stand-in
// bidder's "no fill".
package com.amazon.device.ads;

public class AdError {
}

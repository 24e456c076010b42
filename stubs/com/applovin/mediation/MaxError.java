// Stand-in for an AppLovin MAX error (com.applovin.mediation.MaxError): the stand-in network's
// "no fill".
package com.applovin.mediation;

public class MaxError {
}

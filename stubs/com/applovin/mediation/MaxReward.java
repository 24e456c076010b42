// Stand-in for an AppLovin MAX reward (com.applovin.mediation.MaxReward) that a rewarded video
// grants.
package com.applovin.mediation;

public class MaxReward {
}

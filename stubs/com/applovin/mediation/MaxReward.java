/* Stand-in for AppLovin MAX's reward: what a rewarded ad grants; the project reads nothing of it. */
package com.applovin.mediation;

public class MaxReward {
}

/* Stand-in for AppLovin MAX's rewarded ad listener: an ad listener that also hears of the reward. */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}

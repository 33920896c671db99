/* Stand-in for AppLovin MAX's revenue listener: told of each ad that is paid for. */
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}

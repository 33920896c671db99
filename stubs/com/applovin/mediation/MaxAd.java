/* Stand-in for AppLovin MAX's loaded ad: one ad of a unit, each paying the same small revenue. */
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** In US dollars, for one impression. */
    public double getRevenue() {
        return 0.005;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** No placement is set on any ad here. */
    public String getPlacement() {
        return null;
    }
}

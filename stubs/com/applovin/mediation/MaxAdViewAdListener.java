/* Stand-in for AppLovin MAX's banner listener: an ad listener that also hears of the view's size changes. */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}

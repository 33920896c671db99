/*
 * Stand-in for AppLovin MAX's native ad loader: each load (see AdUnit) hands over a new view with its
 * ad, which is paid for then; destroying an ad releases nothing here.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.AdUnit;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxNativeAdLoader {
    private final AdUnit unit;
    private final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        unit = new AdUnit(adUnitId);
        this.context = context;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        unit.revenueListener = revenueListener;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        unit.load(ad -> {
            listener.onNativeAdLoaded(new MaxNativeAdView(context), ad);
            unit.pay(ad);
        }, (adUnitId, error) -> listener.onNativeAdLoadFailed(adUnitId, error));
    }

    public void destroy(MaxAd ad) {
    }
}

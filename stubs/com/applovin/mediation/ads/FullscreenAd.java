/*
 * Part of the stand-in for AppLovin MAX: what its interstitial and rewarded ads share. A loaded ad is
 * ready until shown; showing a ready ad displays it, pays for it, rewards it (rewarded ads) and hides it.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.AdUnit;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

abstract class FullscreenAd {
    private final AdUnit unit;
    MaxAdListener listener;
    private MaxAd ad;

    FullscreenAd(String adUnitId) {
        unit = new AdUnit(adUnitId);
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        unit.revenueListener = revenueListener;
    }

    public void loadAd() {
        unit.load(loaded -> {
            ad = loaded;
            listener.onAdLoaded(loaded);
        }, (adUnitId, error) -> listener.onAdLoadFailed(adUnitId, error));
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd(Activity activity) {
        MaxAd shown = ad;
        ad = null;
        listener.onAdDisplayed(shown);
        unit.pay(shown);
        reward(shown);
        listener.onAdHidden(shown);
    }

    void reward(MaxAd shown) {
    }
}

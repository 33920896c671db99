/*
 * Stand-in for AppLovin MAX's banner: a view in the running activity that is paid for once it loads
 * (see AdUnit); it has no content, refreshes nothing and holds nothing to release.
 */
package com.applovin.mediation.ads;

import android.widget.FrameLayout;

import com.applovin.mediation.AdUnit;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MaxAdView extends FrameLayout {
    private final AdUnit unit;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId) {
        super(Cocos2dxActivity.getContext());
        unit = new AdUnit(adUnitId);
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        unit.revenueListener = revenueListener;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        unit.load(ad -> {
            listener.onAdLoaded(ad);
            unit.pay(ad);
        }, (adUnitId, error) -> listener.onAdLoadFailed(adUnitId, error));
    }

    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    public void destroy() {
    }
}

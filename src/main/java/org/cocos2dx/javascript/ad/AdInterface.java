/*
 * Contract for an ad backend. init takes an AdEventListener and an Android Context. Ad unit codes
 * are registered per format through the add methods. Each format then has load, has-loaded and
 * show methods, and banner and native ads can also be hidden.
 */
package org.cocos2dx.javascript.ad;

import android.content.Context;

public interface AdInterface {
    public void init(AdEventListener listener, Context context);
    public void addBannerAdCode(String codeId);
    public void addInterstitialAdCode(String codeId);
    public void addNativeAdCode(String codeId);
    public void addRewardAdCode(String codeId);
    public boolean hasInterstitialAdLoaded();
    public boolean hasBannerAdLoaded();
    public boolean hasRewardAdLoaded();
    /**
     * Overloads that take a codeId target one reward ad unit, while the others act on the format
     * as a whole.
     */
    public boolean hasRewardAdLoaded(String codeId);
    public boolean hasNativeAdLoaded();
    public boolean showInterstitialAd(String scenario);
    public boolean showBannerAd(String scenario);
    public boolean hideBannerAd();
    public boolean showNativeAd(String scenario);
    public boolean hideNativeAd();
    public void loadInterstitialAd();
    public void loadBannerAd();
    public void loadRewardAd();
    public boolean showRewardAd(String codeId);
    public void loadNativeAd();
    public void loadRewardAd(String codeId);
    public void showRewardAd(String scenario, String scenarioSource);
    public boolean destroyBannerAd();
}

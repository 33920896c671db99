/*
 * Connects the game's script to the ad helper: initSDK creates the helper, initAd starts it, the
 * static methods pass each script call on to it, and the helper's events come back as AdUtil calls
 * run on the GL thread. Order matters: initSDK must run before initAd and before any static ad
 * method, because they all read adHelper, which stays null until initSDK. When AppActivity asks
 * before onCreate, the two flags hold the request. onCreate then runs initSDK before initAd, so
 * the helper exists when it is started.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Application;

import org.cocos2dx.javascript.ad.AdEventListener;
import org.cocos2dx.javascript.ad.AdInterface;
import org.cocos2dx.javascript.ad.MaxAdHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The application. It creates and starts the ad helper for AppActivity and hears its events; the
 * script reaches the helper only through the static methods below.
 */
public class SDKApplication extends Application implements AdEventListener {

    /**
     * Set only in onCreate. Every static ad method reaches the helper through it, so none of them
     * may be called before the application is created.
     */
    private static SDKApplication instance;

    /**
     * Set by AppActivity when it asks before this application exists; onCreate then runs the call.
     */
    public static boolean isNeedInitSDK = false;
    /**
     * onCreate checks this after the SDK flag, so a deferred initSDK has already created the
     * helper by the time initAd uses it.
     */
    public static boolean isNeedInitAd = false;

    /**
     * The activity that initSDK received, handed to the helper when initAd starts it.
     */
    private Activity activity;
    private AdInterface adHelper;

    public static SDKApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // The deferred initSDK takes AppActivity's static activity, so that activity must already
        // be set whenever this flag is true.
        if (isNeedInitSDK) {
            isNeedInitSDK = false;
            initSDK(AppActivity.getAppActivity());
        }
        if (isNeedInitAd) {
            isNeedInitAd = false;
            initAd();
        }
    }

    /**
     * Each call replaces the helper with a fresh MaxAdHelper and drops the previous one.
     */
    public void initSDK(Activity activity) {
        this.activity = activity;
        adHelper = new MaxAdHelper();
    }

    /**
     * Starts the ad SDK; codes added before are kept by the helper and loaded once it is ready.
     */
    public void initAd() {
        // this is both the Application and the AdEventListener whose methods below pass the
        // helper's events on.
        adHelper.init(this, activity);
    }

    /**
     * Each listener method passes its own event name, unchanged, to callScript, together with the
     * platform and unit id.
     */
    @Override
    public void onAdClose(String platform, String adUnitId) {
        callScript("onAdClose", platform, adUnitId);
    }

    @Override
    public void onLoadReady(String platform, String adUnitId) {
        callScript("onLoadReady", platform, adUnitId);
    }

    @Override
    public void onLoadFailed(String platform, String adUnitId) {
        callScript("onLoadFailed", platform, adUnitId);
    }

    @Override
    public void onAdInterrupt(String platform, String adUnitId) {
        callScript("onAdInterrupt", platform, adUnitId);
    }

    @Override
    public void onRewardOk(String platform, String adUnitId) {
        callScript("onRewardOk", platform, adUnitId);
    }

    //回调给js层
    private void callScript(String method, String platform, String adUnitId) {
        // The arguments go in as single-quoted literals, exactly as given. For example,
        // onLoadReady with "max" and "abc" builds AdUtil.onLoadReady('max','abc');.
        final String script = "AdUtil." + method + "('" + platform + "','" + adUnitId + "');";
        // The evaluation is posted to the GL thread rather than run on the caller's thread, so the
        // script receives the event later, in that thread's order. AppActivity's activity must
        // exist at this point.
        AppActivity.getAppActivity().runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(script));
    }

    /**
     * Every static entry point goes through here, so each one is valid only after onCreate and
     * initSDK have both run.
     */
    private static AdInterface ads() {
        return instance.adHelper;
    }

    public static void addBannerAdCode(String codeId) {
        ads().addBannerAdCode(codeId);
    }

    public static void addInterstitialAdCode(String codeId) {
        ads().addInterstitialAdCode(codeId);
    }

    public static void addNativeAdCode(String codeId) {
        ads().addNativeAdCode(codeId);
    }

    public static void addRewardAdCode(String codeId) {
        ads().addRewardAdCode(codeId);
    }

    public static void loadBannerAd() {
        ads().loadBannerAd();
    }

    public static void loadInterstitialAd() {
        ads().loadInterstitialAd();
    }

    public static void loadNativeAd() {
        ads().loadNativeAd();
    }

    public static void loadRewardAd() {
        ads().loadRewardAd();
    }

    public static boolean hasBannerAdLoaded() {
        return ads().hasBannerAdLoaded();
    }

    public static boolean hasInterstitialAdLoaded() {
        return ads().hasInterstitialAdLoaded();
    }

    public static boolean hasNativeAdLoaded() {
        return ads().hasNativeAdLoaded();
    }

    public static boolean hasRewardAdLoaded() {
        return ads().hasRewardAdLoaded();
    }

    /**
     * The show methods return the helper's boolean unchanged.
     */
    public static boolean showBannerAd(String scenario) {
        return ads().showBannerAd(scenario);
    }

    public static boolean showInterstitialAd(String scenario) {
        return ads().showInterstitialAd(scenario);
    }

    public static boolean showNativeAd(String scenario) {
        return ads().showNativeAd(scenario);
    }

    /**
     * The outcome reaches the script through the listener: onRewardOk and onAdClose.
     */
    public static void showRewardAd(String scenario, String scenarioSource) {
        ads().showRewardAd(scenario, scenarioSource);
    }

    /**
     * The hide and destroy methods likewise return the helper's result as it is.
     */
    public static boolean hideBannerAd() {
        return ads().hideBannerAd();
    }

    public static boolean hideNativeAd() {
        return ads().hideNativeAd();
    }

    public static boolean destroyBannerAd() {
        return ads().destroyBannerAd();
    }
}

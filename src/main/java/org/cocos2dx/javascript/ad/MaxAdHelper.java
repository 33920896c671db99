/*
 * Wraps the AppLovin MAX SDK behind AdInterface and manages one rewarded, one interstitial, one
 * banner and one native ad unit. The add*AdCode methods store unit codes and load right away once
 * the SDK reports it is initialized; codes added earlier are loaded by the onSdkInitialized
 * callback instead. Per-format loading and showing flags turn repeat loads and overlapping shows
 * into no-ops, and the SDK callbacks clear those flags. Each ad object gets the same revenue
 * handler, which forwards paid revenue to Adjust, RevenueTracker and AnalysisManager when
 * ThinkingDataManager allows it. Rewarded outcomes go to the AdEventListener, while banner,
 * interstitial and native failures or closes are pushed to the JavaScript AdUtil object on the GL
 * thread.
 */
package org.cocos2dx.javascript.ad;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.analysis.AnalysisManager;
import org.cocos2dx.javascript.analysis.RevenueTracker;
import org.cocos2dx.javascript.analysis.ThinkingDataManager;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Holds at most one SDK object per ad format. Each is created lazily on its first load and reused
 * for every later load, so the unit code in use is whichever code was stored at that first load.
 * The banner view is the one exception: destroyBannerAd discards it.
 */
public class MaxAdHelper implements AdInterface
{

    /**
     * Receives only rewarded-ad events. It is set in init and read inside the rewarded callbacks,
     * so init must run before any rewarded load.
     */
    private AdEventListener listener;

    /**
     * Used both as the log tag and as the platform name passed to every AdEventListener call.
     */
    public static String pfName = "max";

    private MaxRewardedAd rewardedAd = null;
    private MaxInterstitialAd interstitialAd = null;
    private MaxAdView adView = null;
    /**
     * The MaxAd behind the current native view. It is kept so the loader can destroy it when a
     * newer native ad replaces it.
     */
    private MaxAd nativeAd;
    /**
     * A non-null value is the only thing hasNativeAdLoaded checks. hideNativeAd clears it to allow
     * a fresh load.
     */
    private MaxNativeAdView nativeAdView;
    private MaxNativeAdLoader nativeAdLoader = null;

    private String rewardAdCode;
    private String interstitialAdCode;
    private String bannerAdCode;
    private String nativeAdCode;

    /**
     * Each loading flag is set when a load starts and cleared only in that format's load success
     * or failure callback. While a flag is true, the matching load call returns at once.
     */
    private boolean isRewardAdLoading;
    private boolean isInterstitialAdLoading;
    private boolean isNativeLoading;
    private boolean isBannerLoading;

    /**
     * Set by the show methods before posting to the UI thread. Cleared on the hidden or
     * display-failed callback, so a second show during playback returns false.
     */
    private boolean isRewardVideoShowing;
    private boolean isInterstitialAdShowing;

    /**
     * Set by the banner's onAdLoaded and reset only by destroyBannerAd. A later failed load leaves
     * it true.
     */
    private boolean isBannerLoaded;

    private Context context;

    /**
     * Set at the end of onSdkInitialized. Until then, add*AdCode only stores the code.
     */
    private boolean isInitialized;

    /**
     * The interstitial callbacks carry no scenario, so the value given to showInterstitialAd is
     * kept here for the ad_play and ad_finish events. The next show overwrites it.
     */
    private String interstitialAdScenario;

    /**
     * Same purpose for the rewarded ad, set by showRewardAd(scenario, scenarioSource) and read in
     * onAdDisplayed.
     */
    private String rewardAdScenario;
    private String rewardAdScenarioSource;

    @Override
    public void init(AdEventListener listener, Context context) {

        this.listener = listener;
        this.context = context;

        // Builds the SDK configuration from the SDK key string, with "max" as the mediation
        // provider.
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration
                .builder("YOUR_APPLOVIN_SDK_KEY")
                .setMediationProvider("max").build();
        // Initialization is asynchronous. Any load needed for codes added before this point is
        // deferred to the callback below.
        AppLovinSdk.getInstance(context).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration sdkConfig) {

                Log.d(pfName, "max onSdkInitialized");

                // A code set through addRewardAdCode before initialization was only stored, so its
                // load happens here. The same applies to each format below.
                if (rewardAdCode != null) {
                    MaxAdHelper.this.loadRewardAd();
                    Log.d(pfName, "max onSdkInitialized loadRewardAd");
                }

                if (interstitialAdCode != null) {
                    MaxAdHelper.this.loadInterstitialAd();
                    Log.d(pfName, "max onSdkInitialized loadInterstitialAd");
                }

                if (bannerAdCode != null) {
                    MaxAdHelper.this.loadBannerAd();
                }

                if (nativeAdCode != null) {
                    MaxAdHelper.this.loadNativeAd();
                }

                // The flag is set after the deferred loads, so add*AdCode calls from here on
                // trigger their own loads.
                isInitialized = true;
            }
        });

        AppLovinSdk.getInstance(context).getSettings().setVerboseLogging(false );

    }

    @Override
    public void addRewardAdCode(String adCode) {

        // Replacing the code after the rewarded instance exists does not change that instance.
        // loadRewardAd reuses it regardless of the new code.
        rewardAdCode = adCode;
        Log.d(pfName, "max addRewardAdCode: " + rewardAdCode);

        if (isInitialized == true) {
            loadRewardAd();
        }
    }

    @Override
    public void addBannerAdCode(String adCode) {

        bannerAdCode = adCode;

        // Before initialization the code is just stored; onSdkInitialized loads the banner later.
        if (isInitialized == true) {
            loadBannerAd();
        }
    }

    @Override
    public boolean showBannerAd(String scenario) {

        // Returns false when there is no container or the banner has not loaded. Otherwise the
        // method returns true before the view is actually attached, because the attach runs later
        // on the UI thread.
        if (AppActivity.getAppActivity().mBannerContainer == null
                || hasBannerAdLoaded() != true) {

            return false;
        }

        Log.d(pfName, "max showBannerAd");

        AppActivity.getAppActivity().runOnUiThread(() -> {

            // Restarts refresh, which hideBannerAd stops.
            adView.startAutoRefresh();

            // The container is shared with the native ad, so showing the banner also removes any
            // native view.
            AppActivity.getAppActivity().mBannerContainer.removeAllViews();
            AppActivity.getAppActivity().mBannerContainer.addView(adView);

            ThinkingDataManager.getInstance().trackAd("ad_play", scenario, null, "横幅");
        });

        return true;
    }

    @Override
    public boolean showNativeAd(String scenario) {

        // The same container check as the banner applies. The view is checked again inside the
        // runnable because hideNativeAd can null it after this check and before the UI work runs.
        if (hasNativeAdLoaded() != true || AppActivity.getAppActivity().mBannerContainer == null) {

            return false;
        }

        Log.d(pfName, "max showNativeAd");

        AppActivity.getAppActivity().runOnUiThread(() -> {

            AppActivity.getAppActivity().mBannerContainer.removeAllViews();

            if (nativeAdView != null) {

                AppActivity.getAppActivity().mBannerContainer.addView(nativeAdView);

                // The ad_play event is tracked only when a view was actually attached.
                ThinkingDataManager.getInstance().trackAd("ad_play", scenario, null, "原生");
            }

        });

        return true;
    }

    @Override
    public boolean hideBannerAd() {

        Log.d(pfName, "max hideBannerAd");

        // The view is kept, not destroyed, so showBannerAd can reattach it without another load.
        if (adView == null
                || AppActivity.getAppActivity().mBannerContainer == null) {

            return false;
        }

        AppActivity.getAppActivity().runOnUiThread(() -> {

            // Stops refresh so the hidden banner does not keep requesting ads. The container is
            // then cleared, which also removes a native view if one is showing.
            adView.stopAutoRefresh();

            AppActivity.getAppActivity().mBannerContainer.removeAllViews();
        });

        return true;
    }

    @Override
    public boolean hideNativeAd() {

        Log.d(pfName, "max hideNativeAd");

        // The guard tests nativeAd, which stays set after a hide, while hasNativeAdLoaded tests
        // nativeAdView.
        if (nativeAd == null
                || AppActivity.getAppActivity().mBannerContainer == null) {

            return false;
        }

        AppActivity.getAppActivity().runOnUiThread(() -> {

            AppActivity.getAppActivity().mBannerContainer.removeAllViews();
            // Clearing the view makes hasNativeAdLoaded false, so the load below is not skipped.
            // Each native ad is therefore shown until hidden and then replaced. The old MaxAd is
            // destroyed only when the next one arrives.
            nativeAdView = null;
            loadNativeAd();
        });

        return true;
    }

    @Override
    public boolean destroyBannerAd() {

        Log.d(pfName, "max destroyBannerAd");

        // Returns false unless the banner view exists and is attached to a parent.
        if (adView == null || adView.getParent() == null) {

            return false;
        }

        AppActivity.getAppActivity().runOnUiThread(() -> {

            ((ViewGroup)adView.getParent()).removeView(adView);

            adView.destroy();

            adView = null;
            isBannerLoaded = false;

        });

        return true;
    }

    @Override
    public boolean hasBannerAdLoaded() {

        // Requires both a view and at least one successful load since the view was created.
        return (adView != null && isBannerLoaded == true);
    }

    @Override
    public void loadBannerAd() {

        // Skips the load while one is in flight, or once a banner has loaded. A reload therefore
        // requires destroyBannerAd first.
        if (isBannerLoading || hasBannerAdLoaded()) { return; }

        isBannerLoading = true;

        if (adView == null) {
            // The view is bound to bannerAdCode as it is at this moment. Later calls to
            // addBannerAdCode do not affect an existing view.
            adView = new MaxAdView(bannerAdCode);

            // Repeated for each format: when ThinkingDataManager allows revenue tracking, the ad's
            // revenue is reported to Adjust in USD, with network, unit and placement. The same
            // value then goes to RevenueTracker and AnalysisManager. When tracking is off, nothing
            // is reported.
            adView.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {

                    Boolean isTrack = ThinkingDataManager.getInstance().getTrackRevenueEnable();

                    if (isTrack != true) {
                        Log.d(pfName, "收益未上报");
                        return;
                    }

                    Log.d(pfName, "收益已上报");

                    final String revenueSource = "applovin_max_sdk";

                    AdjustAdRevenue adRevenue = new AdjustAdRevenue(revenueSource);
                    double revenue = ad.getRevenue();
                    adRevenue.setRevenue(revenue, "USD");
                    adRevenue.setAdRevenueNetwork(ad.getNetworkName());
                    adRevenue.setAdRevenueUnit(ad.getAdUnitId());
                    adRevenue.setAdRevenuePlacement(ad.getPlacement());

                    Adjust.trackAdRevenue(adRevenue);

                    RevenueTracker.getInstance().trackRevenue(revenue, true);

                    AnalysisManager.getInstance().trackMaxAdRevenue(ad, revenue);
                }
            });

            adView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdExpanded(MaxAd mxAd) {

                    Log.d(pfName, "max onBannerAdExpanded");
                }

                @Override
                public void onAdCollapsed(MaxAd mxAd) {

                    Log.d(pfName, "max onBannerAdCollapsed");
                }

                @Override
                public void onAdLoaded(MaxAd mxAd) {

                    Log.d(pfName, "max onBannerAdLoaded");

                    // Both flags change together, so hasBannerAdLoaded turns true just as loading
                    // ends.
                    isBannerLoaded = true;
                    isBannerLoading = false;
                }

                @Override
                public void onAdDisplayed(MaxAd mxAd) {

                    Log.d(pfName, "max onBannerAdDisplayed");
                }

                @Override
                public void onAdHidden(MaxAd mxAd) {

                    Log.d(pfName, "max onBannerAdHidden");
                }

                @Override
                public void onAdClicked(MaxAd mxAd) {
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {

                    Log.d(pfName, "max onBannerAdFailed: " +error.getMessage());

                    // A failure clears only the loading flag. isBannerLoaded keeps any earlier
                    // success, so the banner can still be shown.
                    isBannerLoading = false;

                    //回调给js层
                    AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("AdUtil.onBannerAdLoadFailed();");
                        }
                    });
                }

                @Override
                public void onAdDisplayFailed(MaxAd mxAd, MaxError error) {

                    Log.d(pfName, "max onBannerAdDisplayFailed");
                }
            });


            // The height of 90 is in pixels, since LayoutParams sizes are pixel values. The width
            // fills the container.
            final int width = ViewGroup.LayoutParams.MATCH_PARENT;
            final int height = 90;

            adView.setLayoutParams(new FrameLayout.LayoutParams( width, height ) );
        }

        // Runs both for a new view and for an existing view that has not yet loaded successfully.
        adView.loadAd();
    }

    @Override
    public void addInterstitialAdCode(String adCode) {

        interstitialAdCode = adCode;
        Log.d(pfName, "max addInterstitialAdCode: " + interstitialAdCode);

        if (isInitialized == true) {
            loadInterstitialAd();
        }
    }

    @Override
    public boolean showInterstitialAd(String scenario) {

        // Returns false when the SDK reports no ready ad, or when an interstitial is already on
        // screen.
        if (hasInterstitialAdLoaded() == false || isInterstitialAdShowing == true) {

            return false;
        }

        // The scenario is stored before showAd, so onAdDisplayed and onAdHidden report the right
        // scenario.
        interstitialAdScenario = scenario;

        // The flag is set on the calling thread before the post, so a second call arriving before
        // the UI runs is refused.
        isInterstitialAdShowing = true;

        AppActivity.getAppActivity().runOnUiThread(() -> {

            interstitialAd.showAd( AppActivity.getAppActivity() );
        });

        return true;
    }

    @Override
    public boolean hasInterstitialAdLoaded() {
        // Readiness comes from the SDK's isReady, not from a local flag. That is why
        // loadInterstitialAd's success callback only clears the loading flag.
        return (interstitialAd != null && interstitialAd.isReady() ==  true);
    }

    @Override
    public void loadInterstitialAd() {

        // After one ad is ready, further load calls do nothing until it is shown and consumed.
        if (isInterstitialAdLoading || hasInterstitialAdLoaded()) { return; }

        isInterstitialAdLoading = true;

        if (interstitialAd == null) {

            // Created once, with the interstitial code current at the first load.
            interstitialAd = new MaxInterstitialAd( interstitialAdCode );

            interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {

                    Boolean isTrack = ThinkingDataManager.getInstance().getTrackRevenueEnable();

                    if (isTrack != true) {
                        Log.d(pfName, "收益未上报");
                        return;
                    }

                    Log.d(pfName, "收益已上报");

                    final String revenueSource = "applovin_max_sdk";

                    AdjustAdRevenue adRevenue = new AdjustAdRevenue(revenueSource);
                    double revenue = ad.getRevenue();
                    adRevenue.setRevenue(revenue, "USD");
                    adRevenue.setAdRevenueNetwork(ad.getNetworkName());
                    adRevenue.setAdRevenueUnit(ad.getAdUnitId());
                    adRevenue.setAdRevenuePlacement(ad.getPlacement());

                    Adjust.trackAdRevenue(adRevenue);

                    RevenueTracker.getInstance().trackRevenue(revenue, true);

                    AnalysisManager.getInstance().trackMaxAdRevenue(ad, revenue);
                }
            });

            interstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(final MaxAd ad) {

                    Log.d(pfName, "max onInterstitialAdLoaded");

                    // No event goes to JavaScript on success. The game learns readiness through
                    // hasInterstitialAdLoaded.
                    isInterstitialAdLoading = false;
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {

                    Log.d(pfName, "max onInterstitialAdDisplayed");

                    ThinkingDataManager.getInstance().trackAd("ad_play", interstitialAdScenario, null, "插屏视频");
                }

                @Override
                public void onAdHidden(MaxAd ad) {

                    Log.d(pfName, "max onInterstitialAdHidden");

                    // The showing flag is cleared first, so a show triggered by the JavaScript
                    // close callback below is not refused.
                    isInterstitialAdShowing = false;

                    ThinkingDataManager.getInstance().trackAd("ad_finish", interstitialAdScenario, null, "插屏视频");

                    // Starts loading the next interstitial right after the close, so one is ready
                    // for the next show.
                    MaxAdHelper.this.loadInterstitialAd();

                    //回调给js层
                    AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("AdUtil.onInterstitialClose();");
                        }
                    });
                }

                @Override
                public void onAdClicked(final MaxAd ad) {

                    Log.d(pfName, "max onInterstitialAdClicked");
                }

                @Override
                public void onAdLoadFailed(String adUnitId, final MaxError error) {

                    Log.d(pfName, "max onInterstitialAdLoadFailed" +error.getMessage());

                    // There is no retry. Another load waits for the next loadInterstitialAd call
                    // or the next close.
                    isInterstitialAdLoading = false;

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, final MaxError error) {

                    Log.d(pfName, "max onInterstitialAdDisplayFailed" +error.getMessage());

                    // A display failure is reported to JavaScript through the same close callback
                    // as a normal close, so the game resumes the same way.
                    isInterstitialAdShowing = false;

                    //回调给js层
                    AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("AdUtil.onInterstitialClose();");
                        }
                    });
                }
            });
        }

        interstitialAd.loadAd();
    }

    @Override
    public void addNativeAdCode(String adCode) {

        // Like the other formats: if the SDK is not yet initialized, onSdkInitialized loads this
        // code later.
        nativeAdCode = adCode;

        if (isInitialized == true) {
            loadNativeAd();
        }
    }

    @Override
    public boolean hasNativeAdLoaded() {

        return (nativeAdView != null);
    }

    @Override
    public void loadNativeAd() {

        // Skips the load while one is in flight or while a native view is held. hideNativeAd is
        // what makes room for a new one.
        if (isNativeLoading || hasNativeAdLoaded()) { return; }

        isNativeLoading = true;

        if (nativeAdLoader == null) {

            // The loader uses the Context stored by init and the native code current at the first
            // load.
            nativeAdLoader = new MaxNativeAdLoader( nativeAdCode, context );

            nativeAdLoader.setRevenueListener( ad -> {

                Boolean isTrack = ThinkingDataManager.getInstance().getTrackRevenueEnable();

                if (isTrack != true) {
                    Log.d(pfName, "收益未上报");
                    return;
                }

                Log.d(pfName, "收益已上报");

                final String revenueSource = "applovin_max_sdk";

                AdjustAdRevenue adRevenue = new AdjustAdRevenue(revenueSource);
                double revenue = ad.getRevenue();
                adRevenue.setRevenue(revenue, "USD");
                adRevenue.setAdRevenueNetwork(ad.getNetworkName());
                adRevenue.setAdRevenueUnit(ad.getAdUnitId());
                adRevenue.setAdRevenuePlacement(ad.getPlacement());

                Adjust.trackAdRevenue(adRevenue);

                RevenueTracker.getInstance().trackRevenue(revenue, true);

                AnalysisManager.getInstance().trackMaxAdRevenue(ad, revenue);

            } );

            nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {

                @Override
                public void onNativeAdLoaded(final MaxNativeAdView ad_view, final MaxAd ad) {

                    Log.d(pfName, "max onNativeAdLoaded");

                    // Frees the previous native ad before its reference is overwritten. On the
                    // first load nativeAd is null and nothing is destroyed.
                    if (nativeAd != null) {

                        nativeAdLoader.destroy(nativeAd);
                    }

                    nativeAd = ad;
                    nativeAdView = ad_view;

                    // The same full-width, 90-pixel-high layout as the banner, so both fit the
                    // shared container.
                    final int width = ViewGroup.LayoutParams.MATCH_PARENT;
                    final int height = 90;

                    nativeAdView.setLayoutParams(new FrameLayout.LayoutParams( width, height ) );

                    // The loading flag is cleared only after the view is stored, so
                    // hasNativeAdLoaded is already true when loading ends.
                    isNativeLoading = false;
                }

                @Override
                public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {

                    Log.d(pfName, "max onNativeAdLoadFailed");

                    isNativeLoading = false;

                    //回调给js层
                    AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("AdUtil.onNativeAdLoadFailed();");
                        }
                    });
                }

                @Override
                public void onNativeAdClicked(MaxAd ad) {
                }
            });

        }

        nativeAdLoader.loadAd();
    }

    @Override
    public void loadRewardAd() {
        // Uses the code stored by addRewardAdCode.
        loadRewardAd(rewardAdCode);
    }

    @Override
    public void loadRewardAd(String adCode) {

        // The check and the flag set happen together, so a second call during a load, or while an
        // ad is ready, returns without loading.
        if (isRewardAdLoading == false && hasRewardAdLoaded() == false) {

            isRewardAdLoading = true;
        } else {

            return;
        }

        Log.d(pfName, "max loadRewardAd: " + adCode);

        if (rewardedAd == null) {

            // The SDK returns the rewarded instance for this unit. Only the adCode of the first
            // call is used; later calls reuse this instance whatever code they pass.
            rewardedAd = MaxRewardedAd.getInstance(adCode);

            rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {

                    Boolean isTrack = ThinkingDataManager.getInstance().getTrackRevenueEnable();

                    if (isTrack != true) {
                        Log.d(pfName, "收益未上报");
                        return;
                    }

                    Log.d(pfName, "收益已上报");

                    final String revenueSource = "applovin_max_sdk";

                    AdjustAdRevenue adRevenue = new AdjustAdRevenue(revenueSource);
                    double revenue = ad.getRevenue();
                    adRevenue.setRevenue(revenue, "USD");
                    adRevenue.setAdRevenueNetwork(ad.getNetworkName());
                    adRevenue.setAdRevenueUnit(ad.getAdUnitId());
                    adRevenue.setAdRevenuePlacement(ad.getPlacement());

                    Adjust.trackAdRevenue(adRevenue);

                    RevenueTracker.getInstance().trackRevenue(revenue, true);

                    AnalysisManager.getInstance().trackMaxAdRevenue(ad, revenue);
                }
            });

            rewardedAd.setListener(new MaxRewardedAdListener() {

                @Override
                public void onAdLoaded(MaxAd maxAd) {

                    Log.d(pfName, "max onRewardedAdLoaded");

                    isRewardAdLoading = false;

                    // Tells the listener which unit is ready, using the unit id from the loaded
                    // ad.
                    listener.onLoadReady(pfName, maxAd.getAdUnitId());
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError maxError) {

                    Log.d(pfName, "max onRewardedAdLoadFailed" +maxError.getMessage());

                    isRewardAdLoading = false;

                    // No retry here. Whether to reload after this notice is up to the listener.
                    listener.onLoadFailed(pfName, adUnitId);
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {

                    Log.d(pfName, "max onRewardedAdDisplayed");

                    ThinkingDataManager.getInstance().trackAd("ad_play", rewardAdScenario, rewardAdScenarioSource, "激励视频");
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {

                    Log.d(pfName, "max onRewardedAdHidden");

                    // The showing flag is cleared before notifying the listener, so the listener
                    // can show again right away. There is no automatic reload, unlike the
                    // interstitial.
                    isRewardVideoShowing = false;

                    listener.onAdClose(pfName, maxAd.getAdUnitId());
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {

                    Log.d(pfName, "max onRewardedAdClicked");
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

                    Log.d(pfName, "max onRewardedAdDisplayFailed" +maxError.getMessage());

                    isRewardVideoShowing = false;

                    // A display failure is reported as an interruption rather than a close.
                    listener.onAdInterrupt(pfName, maxAd.getAdUnitId());
                }

                @Override
                public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {

                    Log.d(pfName, "max onUserRewarded");

                    // The reward arrives in its own callback, separate from onAdHidden. The
                    // listener should grant rewards only here.
                    listener.onRewardOk(pfName, maxAd.getAdUnitId());
                }
            });
        }

        rewardedAd.loadAd();
    }

    @Override
    public void showRewardAd(String scenario, String scenarioSource) {

        // Stored for the onAdDisplayed tracking event before delegating. The boolean result of the
        // show is not passed back.
        rewardAdScenario = scenario;
        rewardAdScenarioSource = scenarioSource;

        showRewardAd(rewardAdCode);
    }

    @Override
    public boolean showRewardAd(String adCode) {

        // Refuses the show when no ad is ready or a rewarded video is already playing.
        if (hasRewardAdLoaded(adCode) != true || isRewardVideoShowing == true) {

            return false;
        }

        // The flag is set before posting to the UI thread, so it blocks a second show straight
        // away.
        isRewardVideoShowing = true;

        AppActivity.getAppActivity().runOnUiThread(() -> {

            rewardedAd.showAd( AppActivity.getAppActivity() );
        });

        return true;
    }

    @Override
    public boolean hasRewardAdLoaded() {

        return hasRewardAdLoaded(rewardAdCode);
    }

    @Override
    public boolean hasRewardAdLoaded(String adCode) {

        // Readiness comes only from the single rewarded instance and the SDK's isReady. The adCode
        // argument is not consulted.
        return (rewardedAd != null && rewardedAd.isReady() ==  true);
    }
}

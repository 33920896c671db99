/*
 * Drives the Max ad helper through SDKApplication's static calls for rewarded, interstitial,
 * banner and native units. It checks the AdUtil scripts the app evaluates, the ad views placed in
 * the activity's banner container and the revenue logs. Each test starts from a launched activity
 * with scripts drained and box pointing at mBannerContainer, where banner and native views appear.
 * Loads and shows post work to the main looper, so the tests call idle() or scripts() before they
 * assert on results.
 */
package org.cocos2dx.javascript.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.nativeAds.MaxNativeAdView;

import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppTestBase;
import org.cocos2dx.javascript.SDKApplication;
import org.junit.Before;
import org.junit.Test;

public class MaxAdHelperTest extends AppTestBase {
    /**
     * Script expected when rewarded unit unit1 finishes loading.
     */
    private static final String READY = "AdUtil.onLoadReady('max','unit1');";
    /**
     * A shown rewarded ad is expected to grant the reward and then report the close, in this
     * order.
     */
    private static final List<String> REWARDED = List.of("AdUtil.onRewardOk('max','unit1');", "AdUtil.onAdClose('max','unit1');");
    private FrameLayout box;

    @Before
    public void start() {
        launch();
        // Discards what the launch evaluated, so each test sees only its own scripts.
        scripts();
        box = activity.mBannerContainer;
    }

    @Test
    public void rewardedAdIsShownWithRewardAndCloseOnlyWhenLoaded() {
        // Shown before any unit code exists; the next assertion expects only READY, so this call
        // evaluates no script.
        SDKApplication.showRewardAd("level1", "shop");
        SDKApplication.addRewardAdCode("unit1");
        assertEquals(List.of(READY), scripts());
        assertTrue(SDKApplication.hasRewardAdLoaded());
        SDKApplication.showRewardAd("level1", "shop");
        assertEquals(REWARDED, scripts());
        assertFalse(SDKApplication.hasRewardAdLoaded());
        // The rewarded ad was used up and nothing reloaded it, so a third show gives no script.
        SDKApplication.showRewardAd("level1", "shop");
        assertEquals(List.of(), scripts());
    }

    @Test
    public void interstitialCloseReachesScriptAndLoadsNext() {
        SDKApplication.addInterstitialAdCode("inter1");
        idle();
        assertTrue(SDKApplication.showInterstitialAd("level1"));
        assertEquals(List.of("AdUtil.onInterstitialClose();"), scripts());
        // After the close, the helper is expected to have loaded the next interstitial already.
        assertTrue(SDKApplication.hasInterstitialAdLoaded());
    }

    @Test
    public void bannerShowsInContainerHidesAndIsDestroyed() {
        // With no banner code added, show returns false.
        assertFalse(SDKApplication.showBannerAd("home"));
        SDKApplication.addBannerAdCode("banner1");
        idle();
        assertTrue(SDKApplication.showBannerAd("home"));
        idle();
        assertEquals(1, box.getChildCount());
        assertTrue(SDKApplication.hideBannerAd());
        idle();
        assertEquals(0, box.getChildCount());
        // After a hide, destroy is expected to return false; it returns true only while a banner
        // is shown.
        assertFalse(SDKApplication.destroyBannerAd());
        SDKApplication.showBannerAd("home");
        idle();
        assertTrue(SDKApplication.destroyBannerAd());
        idle();
        assertEquals(0, box.getChildCount());
        // Destroying also leaves no banner loaded, until loadBannerAd or a new code brings one.
        assertFalse(SDKApplication.hasBannerAdLoaded());
    }

    @Test
    public void nativeAdShowsInContainerAndHideLoadsAnother() {
        SDKApplication.addNativeAdCode("native1");
        idle();
        assertTrue(SDKApplication.showNativeAd("home"));
        idle();
        // Kept so the last check can prove that hide loads another native ad and the next show
        // uses a new view.
        View shown = box.getChildAt(0);
        assertTrue(shown instanceof MaxNativeAdView);
        assertTrue(SDKApplication.hideNativeAd());
        idle();
        assertEquals(0, box.getChildCount());
        assertTrue(SDKApplication.showNativeAd("home"));
        idle();
        assertNotSame(shown, box.getChildAt(0));
    }

    @Test
    public void codesAddedBeforeTheSdkStartsAreLoadedOnceItHas() {
        // A fresh helper takes codes before init; the test expects them to load once init runs and
        // the looper idles.
        MaxAdHelper helper = new MaxAdHelper();
        helper.addBannerAdCode("banner1");
        helper.addNativeAdCode("native1");
        helper.init(SDKApplication.getInstance(), activity);
        idle();
        assertTrue(helper.hasBannerAdLoaded());
        assertTrue(helper.hasNativeAdLoaded());
    }

    @Test
    public void failedLoadsReachScript() {
        // Empty unit codes make every load fail; only the rewarded, banner and native failures
        // reach the script, and the interstitial failure gives none.
        SDKApplication.addRewardAdCode("");
        SDKApplication.addInterstitialAdCode("");
        SDKApplication.addBannerAdCode("");
        SDKApplication.addNativeAdCode("");
        assertEquals(List.of("AdUtil.onLoadFailed('max','');", "AdUtil.onBannerAdLoadFailed();",
                "AdUtil.onNativeAdLoadFailed();"), scripts());
        assertFalse(SDKApplication.hasInterstitialAdLoaded());
        assertFalse(SDKApplication.showBannerAd("home"));
        assertFalse(SDKApplication.showNativeAd("home"));
    }

    @Test
    public void paidAdsAreTrackedOnlyWhileRevenueTrackingIsOn() {
        // On for the first round only; the finally turns it off so later tests start with tracking
        // off.
        AppActivity.setTrackRevenueEnable(true);
        try {
            SDKApplication.addRewardAdCode("unit1");
            SDKApplication.addInterstitialAdCode("inter1");
            SDKApplication.addBannerAdCode("banner1");
            SDKApplication.addNativeAdCode("native1");
            idle();
            SDKApplication.showRewardAd("level1", "shop");
            SDKApplication.showInterstitialAd("level1");
            idle();
            // The second round of rewarded, interstitial, native reload and banner runs with
            // tracking off and must add no revenue lines.
            AppActivity.setTrackRevenueEnable(false);
            SDKApplication.loadRewardAd();
            idle();
            SDKApplication.showRewardAd("level2", "shop");
            SDKApplication.showInterstitialAd("level2");
            SDKApplication.hideNativeAd();
            SDKApplication.showBannerAd("home");
            idle();
            SDKApplication.destroyBannerAd();
            idle();
            SDKApplication.loadBannerAd();
            idle();
            assertTrue(SDKApplication.hasBannerAdLoaded() && SDKApplication.hasNativeAdLoaded());
        } finally {
            AppActivity.setTrackRevenueEnable(false);
        }
        // The regex keeps only the "unit=..." part of each Adjust line; four paid events from the
        // first round are expected, in the order banner, native, rewarded, interstitial.
        assertEquals(List.of("unit=banner1", "unit=native1", "unit=unit1", "unit=inter1"), logged("Adjust", "trackAdRevenue")
                .stream().map(m -> m.replaceAll(".*(unit=\\w+).*", "$1")).collect(Collectors.toList()));
        // Each tracked event also gives one RevenueTracker total line and one Firebase
        // ad_impression.
        assertEquals(4, logged("RevenueTracker", "total revenue").size());
        assertEquals(4, logged("FirebaseAnalytics", "logEvent: ad_impression").size());
    }

    /** The script calls from the GL thread while the show runs on the UI thread. */
    @Test
    public void noSecondLoadOrShowWhileOneIsUnderWay() throws Exception {
        SDKApplication.addRewardAdCode("unit1");
        SDKApplication.loadRewardAd();
        SDKApplication.addInterstitialAdCode("inter1");
        SDKApplication.loadInterstitialAd();
        // Only the rewarded load reports to the script; the interstitial load evaluates nothing.
        assertEquals(List.of(READY), scripts());
        // An array lets the lambda on the other thread store its results; join() before the reads
        // makes them visible here.
        boolean[] shown = new boolean[2];
        // Calls the shows off the main thread, as the script does, so the second call of each pair
        // arrives while the first is still under way.
        Thread gl = new Thread(() -> {
            SDKApplication.showRewardAd("level1", "shop");
            SDKApplication.showRewardAd("level1", "shop");
            shown[0] = SDKApplication.showInterstitialAd("level1");
            shown[1] = SDKApplication.showInterstitialAd("level1");
        });
        gl.start();
        gl.join();
        assertTrue(shown[0]);
        // The second interstitial show is refused, and the scripts show one reward, one close and
        // one interstitial close.
        assertFalse(shown[1]);
        assertEquals(List.of(REWARDED.get(0), REWARDED.get(1), "AdUtil.onInterstitialClose();"), scripts());
    }
}

/*
 * Checks the analytics side of the app: what a launch starts (App Check, the Firebase game_start
 * event, ThinkingData with a server URL taken from a system property), the ThinkingData and
 * revenue switches on AppActivity, consent given to AnalysisManager before init, and how
 * RevenueTracker sums ad revenue into a Total_Ads_Revenue_001 event. Results are read from SDK log
 * lines through logged(). Each test turns the switches back to their defaults in finally blocks so
 * later tests are not affected.
 */
package org.cocos2dx.javascript.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppTestBase;
import org.cocos2dx.javascript.SDKApplication;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AnalyticsTest extends AppTestBase {

    @Test
    public void launchStartsAppCheckAnalyticsAndTouchesServer() throws Exception {
        // Answers 204, which the test expects to find in the touchServer log line.
        HttpServer server = server(204);
        String url = url(server);
        System.setProperty("thinkingdata.server.url", url);
        try {
            launch();
            // Polls for up to about five seconds, because the server is touched off the main
            // thread.
            for (int i = 0; i < 100 && logged("ThinkingDataManager", "touchServer").isEmpty(); i++) {
                Thread.sleep(50);
            }
        } finally {
            server.stop(0);
            System.clearProperty("thinkingdata.server.url");
        }
        assertFalse(logged("FirebaseAppCheck", "PlayIntegrity").isEmpty());
        assertEquals(1, logged("FirebaseAnalytics", "logEvent: game_start").size());
        assertFalse(logged("ThinkingAnalytics", "serverUrl=" + url).isEmpty());
        assertFalse(logged("ThinkingDataManager", "touchServer: 204").isEmpty());
    }

    @Test
    public void thinkingDataSwitchStopsAndResumesTracking() {
        launch();
        AppActivity.setThinkingDataEnable(false);
        try {
            AppActivity.initPGSSDK();
            // With ThinkingData off, the PGS start event is not tracked at all; turned back on,
            // the same call tracks it once.
            assertTrue(logged("ThinkingAnalytics", "initialize_pgs_start").isEmpty());
        } finally {
            AppActivity.setThinkingDataEnable(true);
        }
        AppActivity.initPGSSDK();
        assertEquals(1, logged("ThinkingAnalytics", "track: initialize_pgs_start").size());
    }

    private void showAd() {
        SDKApplication.showInterstitialAd("s1");
        idle();
    }

    @Test
    public void revenueSwitchGatesAdRevenue() {
        launch();
        SDKApplication.addInterstitialAdCode("unit1");
        idle();
        showAd();
        // With the revenue switch off, a shown ad writes no RevenueTracker line at all.
        assertTrue(logged("RevenueTracker", "").isEmpty());
        AppActivity.setTrackRevenueEnable(true);
        try {
            showAd();
        } finally {
            AppActivity.setTrackRevenueEnable(false);
        }
        // Only the show made while the switch was on logs an impression.
        assertEquals(1, logged("FirebaseAnalytics", "ad_impression").size());
    }

    @Test
    public void twoPaidAdsReportTotalOnceThenRestart() {
        launch();
        SDKApplication.addInterstitialAdCode("unit1");
        idle();
        AppActivity.setTrackRevenueEnable(true);
        try {
            showAd();
            showAd();
            // Two paid shows reach the threshold and report value=0.01, so each show counts 0.005.
            assertFalse(logged("FirebaseAnalytics", "Total_Ads_Revenue_001 Bundle[{value=0.01,").isEmpty());
            showAd();
        } finally {
            AppActivity.setTrackRevenueEnable(false);
        }
        assertEquals(1, logged("FirebaseAnalytics", "Total_Ads_Revenue_001").size());
        assertEquals(3, logged("FirebaseAnalytics", "ad_impression").size());
        List<String> totals = logged("RevenueTracker", "total revenue");
        // After the report the sum starts over, so the third show leaves a total of 0.005.
        assertEquals("total revenue: 0.005", totals.get(totals.size() - 1));
    }

    @Test
    public void consentBeforeInitTakesEffectAtInit() {
        AnalysisManager manager = new AnalysisManager();
        // Consent set before init writes no Firebase line; init is expected to apply it, as the
        // setConsent line shows.
        manager.setFirebaseAnalyticsConsent(FirebaseAnalytics.a_2.DENIED);
        manager.trackEvent("early", new Bundle());
        assertTrue(logged("FirebaseAnalytics", "").isEmpty());
        manager.init(RuntimeEnvironment.getApplication());
        assertFalse(logged("FirebaseAnalytics", "setConsent: {ANALYTICS_STORAGE=DENIED}").isEmpty());
    }

    @Test
    public void thresholdAddsSmallAmountsExactlyAndWaitsForReport() {
        launch();
        RevenueTracker tracker = RevenueTracker.getInstance();
        // Nine adds of 0.001 stay below the 0.01 threshold, so no total is reported yet.
        for (int i = 0; i < 9; i++) {
            tracker.trackRevenue(0.001, true);
        }
        assertEquals(0, logged("FirebaseAnalytics", "Total_Ads_Revenue_001").size());
        tracker.trackRevenue(0.001, true);
        tracker.trackRevenue(0.01, false);
        // Ten adds of 0.001 and one 0.01 with false give exactly one report.
        assertEquals(1, logged("FirebaseAnalytics", "Total_Ads_Revenue_001").size());
        tracker.trackRevenue(0.001, true);
        // One more 0.001 is expected to report value=0.011, the sum carried exactly with no
        // rounding drift.
        assertFalse(logged("FirebaseAnalytics", "value=0.011,").isEmpty());
    }
}

package org.cocos2dx.javascript.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppTestBase;
import org.cocos2dx.javascript.SDKApplication;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsTest extends AppTestBase {

    private static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    private static int count(String tag, String event) {
        return log(tag).split(event, -1).length - 1;
    }

    @Test
    public void launchStartsAppCheckAnalyticsAndTouchesServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("thinkingdata.server.url", url);
        try {
            launch();
            for (int i = 0; i < 100 && !log("ThinkingDataManager").contains("touchServer"); i++) {
                Thread.sleep(50);
            }
        } finally {
            server.stop(0);
            System.clearProperty("thinkingdata.server.url");
        }
        assertTrue(log("FirebaseAppCheck").contains("PlayIntegrity"));
        assertEquals(1, count("FirebaseAnalytics", "logEvent: game_start"));
        assertTrue(log("ThinkingAnalytics").contains("serverUrl=" + url));
        assertTrue(log("ThinkingDataManager").contains("touchServer: 204"));
    }

    @Test
    public void thinkingDataSwitchStopsAndResumesTracking() {
        launch();
        AppActivity.setThinkingDataEnable(false);
        try {
            AppActivity.initPGSSDK();
            assertFalse(log("ThinkingAnalytics").contains("initialize_pgs_start"));
        } finally {
            AppActivity.setThinkingDataEnable(true);
        }
        AppActivity.initPGSSDK();
        assertEquals(1, count("ThinkingAnalytics", "track: initialize_pgs_start"));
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
        assertEquals("", log("RevenueTracker"));
        AppActivity.setTrackRevenueEnable(true);
        try {
            showAd();
        } finally {
            AppActivity.setTrackRevenueEnable(false);
        }
        assertEquals(1, count("FirebaseAnalytics", "ad_impression"));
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
            assertTrue(log("FirebaseAnalytics").contains("Total_Ads_Revenue_001 Bundle[{value=0.01,"));
            showAd();
        } finally {
            AppActivity.setTrackRevenueEnable(false);
        }
        assertEquals(1, count("FirebaseAnalytics", "Total_Ads_Revenue_001"));
        assertEquals(3, count("FirebaseAnalytics", "ad_impression"));
        assertTrue(log("RevenueTracker").endsWith("total revenue: 0.005\n"));
    }

    @Test
    public void consentBeforeInitTakesEffectAtInit() {
        AnalysisManager manager = new AnalysisManager();
        manager.setFirebaseAnalyticsConsent(FirebaseAnalytics.a_2.DENIED);
        manager.trackEvent("early", new Bundle());
        assertEquals("", log("FirebaseAnalytics"));
        manager.init(RuntimeEnvironment.getApplication());
        assertTrue(log("FirebaseAnalytics").contains("setConsent: {ANALYTICS_STORAGE=DENIED}"));
    }

    @Test
    public void thresholdAddsSmallAmountsExactlyAndWaitsForReport() {
        launch();
        RevenueTracker tracker = RevenueTracker.getInstance();
        for (int i = 0; i < 9; i++) {
            tracker.trackRevenue(0.001, true);
        }
        assertEquals(0, count("FirebaseAnalytics", "Total_Ads_Revenue_001"));
        tracker.trackRevenue(0.001, true);
        tracker.trackRevenue(0.01, false);
        assertEquals(1, count("FirebaseAnalytics", "Total_Ads_Revenue_001"));
        tracker.trackRevenue(0.001, true);
        assertTrue(log("FirebaseAnalytics").contains("value=0.011,"));
    }
}

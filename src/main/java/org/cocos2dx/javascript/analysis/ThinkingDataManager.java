package org.cocos2dx.javascript.analysis;

import android.content.Context;
import android.util.Log;

import cn.thinkingdata.analytics.TDAnalytics;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton in front of the ThinkingData SDK. Events are tracked only while tracking is enabled
 * and after init has started the SDK. The revenue switch is only held here; the ad revenue
 * listeners read it.
 */
public class ThinkingDataManager {

    private static String TAG = "ThinkingDataManager";
    private static final String APP_ID = "YOUR_THINKINGDATA_APP_ID";
    private static final String SERVER_URL = "YOUR_THINKINGDATA_SERVER_URL";
    private static ThinkingDataManager instance;
    private boolean isInit = false;
    private boolean enable = true;
    private Boolean trackRevenueEnable = false;

    /**
     * Lazy and not synchronized. It should be reached from one thread.
     */
    public static ThinkingDataManager getInstance() {
        if (instance == null) {
            instance = new ThinkingDataManager();
        }

        return instance;
    }

    /**
     * One HEAD request to the server on a new thread, as getTimestamp does. The answer or the
     * failure is only logged.
     */
    public void touchServer() {
        new Thread(() -> {
            try {
                HttpURLConnection urlConnection = (HttpURLConnection) new URL(serverUrl()).openConnection();
                urlConnection.setRequestMethod("HEAD");
                int code = urlConnection.getResponseCode();
                urlConnection.disconnect();
                Log.d(TAG, "touchServer: " + code);
            } catch (Exception e) {
                Log.d(TAG, "touchServer failed: " + e);
            }
        }).start();
    }

    public void init(Context context) {
        TDAnalytics.init(context, APP_ID, serverUrl());
        isInit = true;
    }

    /**
     * The Java system property thinkingdata.server.url points the SDK and touchServer elsewhere.
     */
    private static String serverUrl() {
        return System.getProperty("thinkingdata.server.url", SERVER_URL);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setTrackRevenueEnable(boolean enable) {
        trackRevenueEnable = enable;
    }

    public Boolean getTrackRevenueEnable() {
        return trackRevenueEnable;
    }

    public void trackAd(String event, String scenario, String scenarioSource, String adType) {
        track(event, "scenario", scenario, "scenario_source", scenarioSource, "ad_type", adType);
    }

    public void trackLogin(String event) {
        track(event);
    }

    public void trackException(String event, Exception exception) {
        track(event, "message", exception.getMessage());
    }

    public void trackCheckRetention(String event) {
        track(event);
    }

    /**
     * The properties come as name, value pairs; a null value leaves its name out.
     */
    private void track(String event, String... properties) {
        if (!enable || !isInit) {
            Log.d(TAG, "not tracked: " + event);
            return;
        }
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < properties.length; i += 2) {
                json.put(properties[i], properties[i + 1]);
            }
        } catch (JSONException e) {
            Log.e(TAG, "track properties: " + e.getMessage());
        }
        TDAnalytics.track(event, json);
    }
}

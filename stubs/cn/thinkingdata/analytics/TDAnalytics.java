/* Stand-in for the ThinkingData analytics SDK, whose server can't be had: it writes each event tracked to the app's log. */
package cn.thinkingdata.analytics;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class TDAnalytics {
    public static void init(Context context, String appId, String serverUrl) {
        Log.d("ThinkingAnalytics", "init appId=" + appId + " serverUrl=" + serverUrl);
    }

    public static void track(String eventName, JSONObject properties) {
        Log.d("ThinkingAnalytics", "track: " + eventName + " " + properties);
    }
}

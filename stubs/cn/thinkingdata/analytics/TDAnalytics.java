/* Stand-in for the ThinkingData analytics SDK, whose server can't be had: it keeps each event tracked and writes it to the app's log. */
package cn.thinkingdata.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TDAnalytics {
    /** Each event tracked, as its name and properties. */
    public static final List<String> events = new ArrayList<>();

    public static void init(Context context, String appId, String serverUrl) {
        Log.d("ThinkingAnalytics", "init appId=" + appId + " serverUrl=" + serverUrl);
    }

    public static void track(String eventName, JSONObject properties) {
        String event = eventName + " " + properties;
        events.add(event);
        Log.d("ThinkingAnalytics", "track: " + event);
    }
}

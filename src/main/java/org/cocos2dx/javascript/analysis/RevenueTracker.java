package org.cocos2dx.javascript.analysis;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Singleton that adds up ad revenue across launches in SharedPreferences. Once the total reaches
 * 0.01 USD it is reported through AnalysisManager and starts again from zero.
 */
public class RevenueTracker {

    private static String TAG = "RevenueTracker";
    private static final String PREFS_NAME = "revenue_tracker";
    private static final String KEY_TOTAL = "total_ads_revenue";
    private static final BigDecimal THRESHOLD = new BigDecimal("0.01");
    private static RevenueTracker instance;

    /**
     * Lazy and not synchronized. It should be reached from one thread.
     */
    public static RevenueTracker getInstance() {
        if (instance == null) {
            instance = new RevenueTracker();
        }

        return instance;
    }

    /**
     * The total is kept as a decimal string, so many small amounts add up without rounding.
     */
    public void trackRevenue(double revenue, boolean report) {
        SharedPreferences prefs = Cocos2dxActivity.getContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        BigDecimal total = new BigDecimal(prefs.getString(KEY_TOTAL, "0")).add(BigDecimal.valueOf(revenue));
        Log.d(TAG, "total revenue: " + total);
        if (report && total.compareTo(THRESHOLD) >= 0) {
            Bundle params = new Bundle();
            params.putDouble("value", total.doubleValue());
            params.putString("currency", "USD");
            AnalysisManager.getInstance().trackEvent("Total_Ads_Revenue_001", params);
            total = BigDecimal.ZERO;
        }
        prefs.edit().putString(KEY_TOTAL, total.toPlainString()).apply();
    }
}

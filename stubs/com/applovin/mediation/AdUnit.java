/*
 * Part of the stand-in for AppLovin MAX, shared by its stand-in ads: loading an ad unit and paying for
 * its ads. A load answers on the main thread: a unit id that is not empty fills with a new ad, an empty
 * one (or none) fails with an error.
 */
package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class AdUnit {
    private final String adUnitId;
    public MaxAdRevenueListener revenueListener;

    public AdUnit(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void load(Consumer<MaxAd> loaded, BiConsumer<String, MaxError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                failed.accept(adUnitId, new MaxError("No ad unit id"));
            } else {
                loaded.accept(new MaxAd(adUnitId));
            }
        });
    }

    public void pay(MaxAd ad) {
        revenueListener.onAdRevenuePaid(ad);
    }
}

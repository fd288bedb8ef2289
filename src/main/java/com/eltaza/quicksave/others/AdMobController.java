/*
 * Keeps one interstitial ad in a static field. initializeInterstitialAd must run before loadAd,
 * which uses the field with no null check, while showInterstitialAd checks both that the ad exists
 * and that it has finished loading.
 */
package com.eltaza.quicksave.others;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the one interstitial ad that History loads and the item viewer shows on Back.
 */
public class AdMobController {
    private static InterstitialAd interstitialAd;

    public static void initializeInterstitialAd(Context context) {
        interstitialAd = new InterstitialAd(context);
        loadAd();
    }

    public static InterstitialAd getCurrentInterstitialAd() {
        return interstitialAd;
    }

    public static void loadAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void showInterstitialAd() {
        // Before initialization or before a load completes this does nothing, so the ad is only
        // shown once loaded.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}

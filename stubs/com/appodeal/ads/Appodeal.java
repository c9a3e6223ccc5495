/*
 * Answers every ad query as not loaded and not shown. initialize and destroy do nothing.
 */
package com.appodeal.ads;

import android.app.Activity;

/**
 * Stand-in for the Appodeal ad SDK, which no registry here serves. No ad is ever loaded: a
 * listener that is set is told at once that the interstitial failed to load.
 */
public class Appodeal {

    public static void initialize(Activity activity, String appKey, int adTypes, boolean consent) {
    }

    /**
     * Appodeal returns true once an ad of the requested type is cached; this stub never does.
     */
    public static boolean isLoaded(int adType) {
        return false;
    }

    public static boolean show(Activity activity, int adType) {
        return false;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        callbacks.onInterstitialFailedToLoad();
    }

    public static void destroy(int adType) {
    }
}

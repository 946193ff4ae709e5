/*
 * Stand-in for the network SDK (an ad service that is not rebuilt here): only the members the
 * adapters call. A load of a non-empty unit succeeds, an empty one fails, and a show of a loaded
 * ad reports it displayed. What the SDK is given goes to android.util.Log under its tag.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

/**
 * One global interstitial: the app key given at init stands for the unit to load.
 */
public class IronSource {
    private static String appKey;
    private static InterstitialListener listener;
    private static boolean ready;

    public static void init(Activity activity, String key) {
        Log.i("IronSource", "init " + key);
        appKey = key;
    }

    public static void setConsent(boolean consent) {
        Log.i("IronSource", "consent " + consent);
    }

    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    public static void loadInterstitial() {
        ready = appKey != null && !appKey.isEmpty();
        if (listener == null) {
            return;
        }
        if (ready) {
            listener.onInterstitialAdReady();
        } else {
            listener.onInterstitialAdLoadFailed(new IronSourceError());
        }
    }

    public static void showInterstitial(String placementName) {
        Log.i("IronSource", "show " + placementName);
        if (listener == null) {
            return;
        }
        if (ready) {
            ready = false;
            listener.onInterstitialAdOpened();
            listener.onInterstitialAdShowSucceeded();
        } else {
            listener.onInterstitialAdShowFailed(new IronSourceError());
        }
    }
}

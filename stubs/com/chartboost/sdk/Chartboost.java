/*
 * Stand-in for the network SDK (an ad service that is not rebuilt here): only the members the
 * adapters call. A load of a non-empty unit succeeds, an empty one fails, and a show of a loaded
 * ad reports it displayed. What the SDK is given goes to android.util.Log under its tag.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    public enum CBPIDataUseConsent {
        UNKNOWN, NO_BEHAVIORAL, YES_BEHAVIORAL
    }

    private static ChartboostDelegate delegate;
    private static final Set<String> cached = new HashSet<>();

    public static void setPIDataUseConsent(Context context, CBPIDataUseConsent consent) {
        Log.i("Chartboost", "consent " + consent);
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.i("Chartboost", "start " + appId + " " + appSignature);
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
        if (delegate != null) {
            delegate.didInitialize();
        }
    }

    public static void cacheInterstitial(String location) {
        if (location != null && !location.isEmpty()) {
            cached.add(location);
            if (delegate != null) {
                delegate.didCacheInterstitial(location);
            }
        } else if (delegate != null) {
            delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
        }
    }

    public static void showInterstitial(String location) {
        if (cached.remove(location) && delegate != null) {
            delegate.didDisplayInterstitial(location);
        }
    }
}

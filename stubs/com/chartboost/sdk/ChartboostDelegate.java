/*
 * Stand-in for the network SDK (an ad service that is not rebuilt here): only the members the
 * adapters call. A load of a non-empty unit succeeds, an empty one fails, and a show of a loaded
 * ad reports it displayed. What the SDK is given goes to android.util.Log under its tag.
 */
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostDelegate {
    public void didInitialize() {
    }

    public void didCacheInterstitial(String location) {
    }

    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
    }

    public void didDisplayInterstitial(String location) {
    }

    public void didCloseInterstitial(String location) {
    }

    public void didClickInterstitial(String location) {
    }
}

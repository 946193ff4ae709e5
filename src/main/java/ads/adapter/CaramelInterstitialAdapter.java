/*
 * Adapts the network's InterstitialAd to the base adapter. load creates an ad bound to the live
 * activity with the fixed key from Environment, and the ad's listener turns SDK events into notify
 * calls. destroy does nothing, so the last ad stays referenced until the next load replaces it.
 */
package ads.adapter;

import android.util.Log;

import com.aldero.AdListener;
import com.aldero.InterstitialAd;

public class CaramelInterstitialAdapter extends InterstitialAdapter {

    private InterstitialAd interstitial;

    public CaramelInterstitialAdapter(com.caramelads.model.NetworkConfig config, InterstitialAdapter.AdAdapterListener listener) {
        super(config, listener);
    }

    @Override
    protected void load(String adUnitId) {
        // Needs the activity itself, so load requires a live activity reference.
        interstitial = new InterstitialAd(activity(), ads.core.Environment.caramelKey, 1);
        interstitial.setAdListener(adListener);
        interstitial.loadAd(adUnitId);
    }

    @Override
    public void show() {
        // Shows whatever ad load created, without checking that it finished loading.
        if (interstitial != null) {
            interstitial.show();
        }
    }

    @Override
    public void destroy() {
    }

    /**
     * Real-impression and refresh-redirect events are received but not forwarded.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdRealImpression() {

        }

        @Override
        public void onAdLoaded() {
            CaramelInterstitialAdapter.this.notifyLoaded();
        }

        @Override
        public void onAdOpened() {
            CaramelInterstitialAdapter.this.notifyOpened();
        }

        @Override
        public void onAdClosed() {
            CaramelInterstitialAdapter.this.notifyClosed();
        }

        @Override
        public void onAdClicked() {
            CaramelInterstitialAdapter.this.notifyClicked();
        }

        @Override
        public void onAdFailedToLoad(String message) {
            // The SDK gives only a message, so the failure is reported with code 0 and the message
            // goes to the debug log.
            CaramelInterstitialAdapter.this.notifyFailed(0);

            Log.d("####", "error = " + message);
        }

        @Override
        public void onAdRefreshRedirect() {

        }
    };
}

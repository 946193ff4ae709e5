/*
 * Drives IronSource's static interstitial API. initSdk starts the SDK with the app key on the
 * attached activity and then sets consent. load stores the placement, installs a listener that
 * maps SDK events to the base adapter and requests an interstitial. show displays the stored
 * placement.
 */
package ads.adapter;

import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public final class IronSourceInterstitialAdapter extends InterstitialAdapter {
    public IronSourceInterstitialAdapter(com.caramelads.model.NetworkConfig config, InterstitialAdapter.AdAdapterListener listener) {
        super(config, listener);
    }

    @Override
    protected void load(final String placement) {
        this.placement = placement;
        // The IronSource listener is global, so each load replaces it and only the latest adapter
        // hears events.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                Log.d("###", "onInterstitialAdReady");
                IronSourceInterstitialAdapter.this.notifyLoaded();
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                // The error object is not logged; the failure is reported with code 0.
                Log.d("###", "onInterstitialAdLoadFailed  error=");
                IronSourceInterstitialAdapter.this.notifyFailed(0);
            }

            @Override
            public void onInterstitialAdOpened() {
                // Opened is reported from onInterstitialAdShowSucceeded instead of here.
                Log.d("###", "onInterstitialAdOpened");
            }

            @Override
            public void onInterstitialAdClosed() {
                Log.d("###", "onInterstitialAdClosed");
                IronSourceInterstitialAdapter.this.notifyClosed();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                Log.d("###", "onInterstitialAdShowSucceeded");
                IronSourceInterstitialAdapter.this.notifyOpened();
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                Log.d("###", "onInterstitialAdShowFailed error");
                // A show failure goes through the same failure path as a load failure.
                IronSourceInterstitialAdapter.this.notifyFailed(0);
            }

            @Override
            public void onInterstitialAdClicked() {
                IronSourceInterstitialAdapter.this.notifyClicked();
            }
        });

        // The request names no placement; the placement is used only when showing.
        IronSource.loadInterstitial();

    }

    @Override
    public void initSdk(String appKey) {
        IronSource.init(activity(), appKey);

        int consent = com.caramelads.internal.consent.ConsentManager.getInstance(context()).getConsent();
        // Consent 2 turns consent off; 0, 1 or any other value turns it on. Consent is set after
        // init.
        if (consent == 2) {
            IronSource.setConsent(false);
        } else {
            IronSource.setConsent(true);
        }
    }

    /**
     * Set by each load and read by show.
     */
    private String placement = null;

    @Override
    public void show() {
        // Before load, placement is null.
        IronSource.showInterstitial(placement);
    }

    @Override
    public void destroy() {

    }
}

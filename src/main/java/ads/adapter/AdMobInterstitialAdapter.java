/*
 * Loads and shows one AdMob interstitial and forwards the SDK's ad events to the base adapter's
 * notify methods. The base class's attach calls initSdk with the network key and then load with
 * the placement's unit id. load builds a fresh InterstitialAd each time, attaches the shared
 * listener and sends a request whose personalization follows the stored consent. show acts only
 * once the SDK reports the ad loaded. destroy detaches the listener, so events from the dropped ad
 * stop reaching the caller.
 */
package ads.adapter;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Wraps one AdMob InterstitialAd, created anew on each load and dropped by destroy.
 */
public final class AdMobInterstitialAdapter extends InterstitialAdapter {
    /**
     * Null until the first load and again after destroy; show and destroy check for that.
     */
    private InterstitialAd interstitial;

    private ads.log.Logger log = ads.log.Logger.forClass(AdMobInterstitialAdapter.class);

    public AdMobInterstitialAdapter(com.caramelads.model.NetworkConfig config, AdAdapterListener listener) {
        super(config, listener);
    }

    @Override
    protected void load(String unitId) {
        interstitial = new InterstitialAd(context());
        interstitial.setAdListener(adListener);
        interstitial.setAdUnitId(unitId);
        // Any consent value other than 2, including 0 and 1, takes the plain request below.
        int consent = com.caramelads.internal.consent.ConsentManager.getInstance(context()).getConsent();
        // 2: personalized ads declined, request non-personalized ads
        if (consent == 2) {
            Bundle extras = new Bundle();
            // Passing "npa" set to "1" through the AdMob adapter class is how this request asks
            // for non-personalized ads.
            extras.putString("npa", "1");
            AdRequest request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            interstitial.loadAd(request);
        } else {
            AdRequest request = new AdRequest.Builder().build();
            interstitial.loadAd(request);
        }

        log.info("load unit with id = " + unitId);
    }

    @Override
    public void initSdk(String sdkKey) {
        MobileAds.initialize(context(), sdkKey);
    }

    @Override
    public void show() {
        // While the request is still in flight or after it failed, show does nothing and no event
        // is reported.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            log.info("open");
        }
    }

    @Override
    public void destroy() {
        if (interstitial != null) {
            // The listener is cleared first so callbacks from the dropped ad no longer reach the
            // notify methods.
            interstitial.setAdListener(null);
            interstitial = null;
            log.info("clear");
        }

    }

    /**
     * Shared by every ad this adapter loads; impression and left-application events are ignored.
     */
    private final AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            AdMobInterstitialAdapter.this.notifyLoaded();
        }

        @Override
        public void onAdOpened() {
            AdMobInterstitialAdapter.this.notifyOpened();
        }

        @Override
        public void onAdClicked() {
            AdMobInterstitialAdapter.this.notifyClicked();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // The SDK's integer error code only ends up in the failure log text.
            AdMobInterstitialAdapter.this.notifyFailed(errorCode);
        }

        @Override
        public void onAdClosed() {
            AdMobInterstitialAdapter.this.notifyClosed();
        }

        @Override
        public void onAdImpression() {
        }

        @Override
        public void onAdLeftApplication() {

        }
    };
}

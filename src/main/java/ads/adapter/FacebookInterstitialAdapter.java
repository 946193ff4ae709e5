/*
 * Loads and shows an Audience Network interstitial. initSdk only switches the SDK's test mode.
 * load may initialize the SDK first, and in that case the ad is built in the init callback. The
 * fields interstitial and loadConfig are shared by load, the init listener, show and destroy. The
 * ad's listener maps SDK events onto the base adapter's notify methods.
 */
package ads.adapter;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public final class FacebookInterstitialAdapter extends InterstitialAdapter {
    /**
     * Null until the first ad is built and again after destroy.
     */
    private InterstitialAd interstitial;

    /**
     * Always built right after interstitial and from it, so the two are replaced as a pair.
     */
    private InterstitialAd.InterstitialLoadAdConfig loadConfig;

    private ads.log.Logger log = ads.log.Logger.forClass(FacebookInterstitialAdapter.class);

    public FacebookInterstitialAdapter(com.caramelads.model.NetworkConfig config, AdAdapterListener listener) {
        super(config, listener);
    }

    @Override
    public void show() {
        if (interstitial != null) {
            // Until the SDK reports the ad loaded, show does nothing.
            if (interstitial.isAdLoaded()) {
                interstitial.show();
                log.info("open");
            }
        }
    }

    @Override
    protected void initSdk(String extra) {
        // extra must be non-null; any value other than exactly "test", such as a real key, turns
        // test mode off.
        if (extra.equals("test")) {
            AdSettings.setTestMode(true);
        } else {
            AdSettings.setTestMode(false);
        }
    }

    @Override
    protected void load(String unitId) {
        // The first load creates the ad from the init callback. Later loads reuse the interstitial
        // and config built then, so their unit id is ignored; after destroy, or on an adapter
        // whose first load finds the SDK initialized, the ad is built here from this unit id.
        if (!AudienceNetworkAds.isInitialized(context())) {
            AudienceNetworkAds.buildInitSettings(context())
                    .withInitListener(new AudienceInitListener(unitId))
                    .initialize();
        } else {
            if (interstitial == null) {
                interstitial = new InterstitialAd(context(), unitId);
                loadConfig = interstitial.buildLoadAdConfig().withAdListener(adListener).build();
            }
            interstitial.loadAd(loadConfig);
        }

    }

    @Override
    public void destroy() {
        if (interstitial != null) {
            // The SDK ad is destroyed and the reference dropped, so the next load builds a new ad
            // and loadConfig from its unit id.
            interstitial.destroy();
            interstitial = null;
            log.info("clear");
        }
    }


    InterstitialAdListener adListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            FacebookInterstitialAdapter.this.notifyOpened();
        }

        @Override
        public void onAdLoaded(Ad ad) {
            FacebookInterstitialAdapter.this.notifyLoaded();
        }

        @Override
        public void onAdClicked(Ad ad) {
            FacebookInterstitialAdapter.this.notifyClicked();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // The SDK's error code is passed along for the failure log.
            FacebookInterstitialAdapter.this.notifyFailed(adError.getErrorCode());
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            FacebookInterstitialAdapter.this.notifyClosed();
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };

    /**
     * Carries the placement id from load into the asynchronous init callback, where the ad is
     * created and loaded.
     */
    class AudienceInitListener implements AudienceNetworkAds.InitListener {
        private String placementId;

        AudienceInitListener(String placementId) {
            this.placementId = placementId;
        }

        @Override
        public void onInitialized(AudienceNetworkAds.InitResult result) {
            Log.d("FBAudienceNetwork", result.getMessage());
            // The init result is only logged; every callback builds and loads the ad.
            interstitial = new InterstitialAd(context(), placementId);
            loadConfig = interstitial.buildLoadAdConfig().withAdListener(adListener).build();
            interstitial.loadAd(loadConfig);
            log.info("load unit with id = " + placementId);
        }
    }
}

package ads.adapter;

import android.util.Log;

import com.criteo.publisher.Criteo;
import com.criteo.publisher.CriteoErrorCode;
import com.criteo.publisher.CriteoInitException;
import com.criteo.publisher.CriteoInterstitial;
import com.criteo.publisher.CriteoInterstitialAdListener;
import com.criteo.publisher.model.AdUnit;
import com.criteo.publisher.model.InterstitialAdUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * Criteo needs its ad units at SDK build time, so the first load only builds the SDK.
 */
public final class CriteoInterstitialAdapter extends InterstitialAdapter {
    /**
     * Static, so once the SDK is built the init branch runs on no instance again.
     */
    private static boolean initialized = false;
    private InterstitialAdUnit adUnit;
    private String publisherId = "B-000000";

    private ads.log.Logger log = ads.log.Logger.forClass(CriteoInterstitialAdapter.class);


    public CriteoInterstitialAdapter(com.caramelads.model.NetworkConfig config, AdAdapterListener listener) {
        super(config, listener);
    }

    private CriteoInterstitial interstitial;

    @Override
    protected void load(String unitId) {

        // the first call only initializes the SDK and reports a failure; later calls load the ad
        if (!initialized) {
            // This ad unit is kept and reused by later loads on this instance.
            adUnit = new InterstitialAdUnit(unitId);
            List<AdUnit> adUnits = new ArrayList<>();
            adUnits.add(adUnit);

            try {
                // publisherId is the config's sdkKey, stored by initSdk, which attach runs before
                // load.
                Criteo.Builder builder = new Criteo.Builder(activity().getApplication(), publisherId);
                builder.adUnits(adUnits).init();
            } catch (CriteoInitException exception) {
                Log.d("Ads", "Failed to initialize Criteo SDK", exception);
            }

            // Guarded because the build above can fail; the flag below is set only if it succeeded.
            if (Criteo.getInstance() != null) {
                int consent = com.caramelads.internal.consent.ConsentManager.getInstance(context()).getConsent();
                // Consent 2 sets the US privacy opt-out; any other value clears it.
                if (consent == 2) {
                    Criteo.getInstance().setUsPrivacyOptOut(true);
                } else {
                    Criteo.getInstance().setUsPrivacyOptOut(false);
                }
            }

            initialized = Criteo.getInstance() != null;
            // The caller gets a failure for this first call; an ad can only arrive from a later
            // load.
            notifyFailed(0);
        } else {
            Log.d("###", "load");
            // An instance whose first load came after the SDK was built makes its unit here.
            if (adUnit == null) {
                adUnit = new InterstitialAdUnit(unitId);
            }
            interstitial = new CriteoInterstitial(activity().getBaseContext(), adUnit);
            interstitial.setCriteoInterstitialAdListener(adListener);
            interstitial.loadAd();
        }
    }

    @Override
    protected void initSdk(String extra) {
        super.initSdk(extra);

        log.info("preload");
        // Only stores the key; the SDK is built in load.
        publisherId = extra;
    }


    @Override
    public void show() {
        if (interstitial != null) {
            if (interstitial.isAdLoaded()) {
                interstitial.show();
                log.info("open");
            }
        }
    }

    @Override
    public void destroy() {
        if (interstitial != null) {
            interstitial = null;
            log.info("clear");
        }
    }

    CriteoInterstitialAdListener adListener = new CriteoInterstitialAdListener() {
        @Override
        public void onAdReceived() {
            CriteoInterstitialAdapter.this.notifyLoaded();
        }

        @Override
        public void onAdFailedToReceive(CriteoErrorCode criteoErrorCode) {
            // The error enum's ordinal serves as the error type.
            CriteoInterstitialAdapter.this.notifyFailed(criteoErrorCode.ordinal());
        }

        @Override
        public void onAdOpened() {
            CriteoInterstitialAdapter.this.notifyOpened();
        }

        @Override
        public void onAdClicked() {
            CriteoInterstitialAdapter.this.notifyClicked();
        }

        @Override
        public void onAdLeftApplication() {
            // Leaving the app counts as a close too, so one ad can produce two onClosed calls.
            CriteoInterstitialAdapter.this.notifyClosed();
        }

        @Override
        public void onAdClosed() {
            CriteoInterstitialAdapter.this.notifyClosed();
        }
    };
}

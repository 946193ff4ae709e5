/*
 * Drives Chartboost's static interstitial API for one location. initSdk splits the key into app id
 * and signature, sets the data-use consent, starts the SDK and registers a delegate. The delegate
 * reports caching, display, click, close and load failures to the base adapter. load asks the SDK
 * to cache a location and show displays it. Since the SDK is driven through static calls, this
 * adapter's own state is just the last location passed to load.
 */
package ads.adapter;

import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public final class ChartboostInterstitialAdapter extends InterstitialAdapter {

    /**
     * Set by load and read by show.
     */
    private String adLocation;

    public ChartboostInterstitialAdapter(com.caramelads.model.NetworkConfig config, InterstitialAdapter.AdAdapterListener listener) {
        super(config, listener);
    }

    @Override
    protected void load(String location) {
        adLocation = location;
        // Completion arrives through the delegate's didCacheInterstitial, not as a return value.
        Chartboost.cacheInterstitial(location);
    }

    @Override
    public void initSdk(String extra) {
        // expected format: "appId/appSignature"
        String[] token = extra.split("/");
        // For example "abc/def" gives ["abc", "def"]. "abc" or "a/b/c" fails with code 1 and the
        // SDK is not started, but attach still calls load afterwards.
        if (token.length == 2) {

            int consent = com.caramelads.internal.consent.ConsentManager.getInstance(context()).getConsent();
            Chartboost.CBPIDataUseConsent consentCB = Chartboost.CBPIDataUseConsent.UNKNOWN;
            // Consent 1 maps to YES_BEHAVIORAL and 2 to NO_BEHAVIORAL; any other value, such as 0,
            // leaves UNKNOWN.
            switch (consent) {
                case 1:
                    consentCB = Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL;
                    break;
                case 2:
                    consentCB = Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL;
                    break;
            }
            // Consent is set before startWithAppId, so it is already in place when the SDK starts.
            Chartboost.setPIDataUseConsent(context(), consentCB);

            Chartboost.startWithAppId(activity(), token[0], token[1]);
            Chartboost.setDelegate(delegate);
        } else {
            notifyFailed(1);
        }
    }

    @Override
    public void show() {
        // Shows the location cached by load; before load it is null.
        Chartboost.showInterstitial(adLocation);
    }

    @Override
    public void destroy() {

    }

    private ChartboostDelegate delegate = new ChartboostDelegate() {
        @Override
        public void didInitialize() {
            Log.d("####", "Chartboost SDK is initialized and ready!");
        }

        @Override
        public void didCacheInterstitial(String location) {
            Log.d("####", "didCacheInterstitial");
            ChartboostInterstitialAdapter.this.notifyLoaded();
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            // The SDK's error enum is only logged; the failure is reported with code 0.
            Log.d("####", "Interstitial failed to load at " + location + " with error: " + error.name());
            ChartboostInterstitialAdapter.this.notifyFailed(0);
        }

        @Override
        public void didDisplayInterstitial(String location) {
            Log.d("####", "didDisplayInterstitial");
            ChartboostInterstitialAdapter.this.notifyOpened();
        }

        @Override
        public void didCloseInterstitial(String location) {
            ChartboostInterstitialAdapter.this.notifyClosed();
        }

        @Override
        public void didClickInterstitial(String location) {
            ChartboostInterstitialAdapter.this.notifyClicked();
        }
    };
}

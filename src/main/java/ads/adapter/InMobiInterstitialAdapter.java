/*
 * Loads and shows an InMobi interstitial. initSdk turns the stored consent into a GDPR object and
 * starts the SDK with the account id. load parses the unit id as a numeric placement, then creates
 * and loads an interstitial. That ad's listener reports load, display, dismiss, click and failure
 * events to the base adapter. attach runs initSdk before load, so the SDK is started before any ad
 * is created.
 */
package ads.adapter;

import android.util.Log;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InMobiInterstitialAdapter extends InterstitialAdapter {
    /**
     * Replaced on each load; null before the first.
     */
    private InMobiInterstitial interstitial;

    public InMobiInterstitialAdapter(com.caramelads.model.NetworkConfig config, AdAdapterListener listener) {
        super(config, listener);
    }

    @Override
    protected void load(String unitId) {
        // unitId must parse as a long, e.g. "1234567890" to 1234567890L. Otherwise parseLong
        // throws, and attach reports it to the listener as a failure.
        long placementID = Long.parseLong(unitId);
        // The listener is given at construction, so it hears this ad's events from the first load
        // call.
        interstitial = new InMobiInterstitial(context(), placementID, adListener);
        interstitial.load();
    }

    @Override
    public void initSdk(String accountID) {
        // Consent 0 gives gdpr "0" with consent available. Consent 1 gives gdpr "1" with consent
        // available. Consent 2 or any other value gives gdpr "1" with consent unavailable.
        JSONObject consentObject = new JSONObject();
        try {

            int consent = com.caramelads.internal.consent.ConsentManager.getInstance(context()).getConsent();
            if (consent == 0) {
                consentObject.put("gdpr", "0");
                consentObject.put("gdpr_consent_available", true);
            } else {
                consentObject.put("gdpr", "1");
                if (consent == 1) {
                    consentObject.put("gdpr_consent_available", true);
                } else {
                    consentObject.put("gdpr_consent_available", false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This init takes no completion listener, and attach calls load right after it returns.
        InMobiSdk.init(context(), accountID, consentObject);
    }

    @Override
    public void show() {
        // Requires load to have created the interstitial.
        interstitial.show();
    }

    @Override
    public void destroy() {

    }


    private final InterstitialAdEventListener adListener = new InterstitialAdEventListener() {

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
            InMobiInterstitialAdapter.this.notifyLoaded();
            Log.d("####", "onAdLoadSucceeded");
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
            InMobiInterstitialAdapter.this.notifyOpened();
            Log.d("####", "onAdDisplayed");
        }

        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            Log.d("####", "onAdDismissed");
            InMobiInterstitialAdapter.this.notifyClosed();
        }

        // Will-display, received, left-application and rewards events are only logged.
        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
            Log.d("####", "onAdWillDisplay");
        }

        @Override
        public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            InMobiInterstitialAdapter.this.notifyClicked();
            Log.d("####", "onAdClicked");
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
            Log.d("####", "onUserLeftApplication");
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
            // The request status is only logged; the failure is reported with code 0.
            InMobiInterstitialAdapter.this.notifyFailed(0);
            Log.d("####", "onAdLoadFailed" + inMobiAdRequestStatus.getMessage());
        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            Log.d("####", "onRewardsUnlocked");
        }

        @Override
        public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
            Log.d("####", "onAdReceived");
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
            // A display failure goes through the same failure path as a load failure.
            InMobiInterstitialAdapter.this.notifyFailed(0);
            Log.d("####", "onAdDisplayFailed");
        }
    };

}

/*
 * Shows an InMobi banner sized to the whole display by opening a host activity and placing the
 * banner into it. initSdk only keeps the app id. load builds a GDPR consent object and starts the
 * SDK with it. Once initialization succeeds, load creates and loads a banner. show starts
 * InmobiAdsActivity and, half a second later, adds the banner to the view tagged "frame" in
 * whichever activity is then resumed. The banner's listener reports load success, display, clicks
 * and failures to the base adapter.
 */
package ads.adapter;

import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.caramelads.internal.inmobiads.InmobiAdsActivity;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InMobiBannerAdapter extends InterstitialAdapter {
    /**
     * Created only in the init callback after a successful start with a numeric unit id; null
     * before that.
     */
    private InMobiBanner banner;
    
    /**
     * Handed to InMobiSdk.init in load.
     */
    private String appId;
    
    public InMobiBannerAdapter(com.caramelads.model.NetworkConfig config, AdAdapterListener listener) {
        super(config, listener);
    }

    @Override
    public void show() {


        // startActivity returns before the new activity is on screen, which is why the banner is
        // attached later in a delayed task.
        activity().startActivity(new Intent(context(), InmobiAdsActivity.class));
        // give the host activity time to come up before placing the banner into it
        // Handler() binds to the calling thread's Looper, so show must run on a Looper thread such
        // as the main thread. After 500 ms, a resumed activity without the tagged frame makes
        // attachBanner throw. The throwable is only printed and the banner stays unshown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // findCurrentActivity returns null when no resumed activity is found, and then
                    // nothing is attached.
                    if (findCurrentActivity() != null) {
                        View contentView = findCurrentActivity().getWindow().getDecorView().getRootView();
                        attachBanner(contentView);

                    }

                } catch (Throwable e) {

                    e.printStackTrace();
                }
            }
        }, 500);

    }

    @Override
    public void initSdk(String extra) {
        // Only stores the app id; the SDK starts in load, which attach runs after this.
        appId = extra;
    }
    @Override
    public void destroy() {
        // Null here if init failed or the unit id was not numeric.
        if (banner != null) {
            banner.destroy();
        }
    }
    @Override
    protected void load(String unitId) {
        // Consent 0 gives {"gdpr":"0","gdpr_consent_available":true}. Consent 1 gives gdpr "1"
        // with consent available. Consent 2 or any other value gives gdpr "1" with consent
        // unavailable.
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
        }catch (JSONException e) {
            // If a put throws, init still receives the object with whatever keys were already set.
            e.printStackTrace();
        }


        // Initialization is asynchronous and the rest happens in the listener, so load returns
        // before the banner exists.
        InMobiSdk.init(this.activity(), appId, consentObject, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(@Nullable Error error) {
                // A null error means the SDK started.
                if (null == error) {
                    // unitId must parse as a long; otherwise the load fails.
                    long placementId;
                    try {
                        placementId = Long.parseLong(unitId);
                    } catch (NumberFormatException e) {
                        InMobiBannerAdapter.this.notifyFailed(0);
                        return;
                    }
                    banner = new InMobiBanner(InMobiBannerAdapter.this.context(), placementId);

                    banner.setListener(bannerListener);
                    banner.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
                    // getSize fills the point with the display's width and height in pixels, e.g.
                    // 1080 and 1920, which become the banner size.
                    Point size = new Point();
                    InMobiBannerAdapter.this.activity().getWindowManager().getDefaultDisplay().getSize(size);
                    
                    // Centered both ways inside the frame it is later added to.
                    banner.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
                    banner.setBannerSize(size.x, size.y);
                    banner.load();
                } else {
                    Log.e("###", "InMobi SDK Initialization failed: " + error.getMessage());
                    InMobiBannerAdapter.this.notifyFailed(0);
                }
            }
        });
    }

    private BannerAdEventListener bannerListener = new BannerAdEventListener() {
        @Override
        public void onAdLoadSucceeded(InMobiBanner inMobiBanner, AdMetaInfo adMetaInfo) {
            Log.d("####", "onAdLoadSucceeded with bid " + adMetaInfo.getBid());
            InMobiBannerAdapter.this.notifyLoaded();
            InMobiBannerAdapter.this.notifyClosed();
        }

        @Override
        public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
            Log.d("####", "Banner ad failed to load with error: " + inMobiAdRequestStatus.getMessage());
            // The request status is only logged; the failure is reported with code 0.
            InMobiBannerAdapter.this.notifyFailed(0);
        }

        @Override
        public void onAdDisplayed(InMobiBanner inMobiBanner) {
            Log.d("####", "onAdDisplayed");
            InMobiBannerAdapter.this.notifyOpened();
        }

        @Override
        public void onAdDismissed(InMobiBanner inMobiBanner) {
            // Dismiss, left-application and rewards events are only logged, not forwarded.
            Log.d("####", "onAdDismissed");
        }

        @Override
        public void onAdClicked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
            Log.d("####", "onAdClicked");
            InMobiBannerAdapter.this.notifyClicked();
        }

        @Override
        public void onUserLeftApplication(InMobiBanner inMobiBanner) {
            Log.d("####", "onUserLeftApplication");
        }

        @Override
        public void onRewardsUnlocked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
            Log.d("####", "onRewardsUnlocked");
        }
    };

    private void attachBanner(View contentView) {
        FrameLayout frame = contentView.findViewWithTag("frame");
        // frame is null when no view carries the tag, and addView then throws into show's catch.
        frame.addView(banner);
        // If the frame was empty, child 0 is the banner itself; if it already held a view, that
        // earlier view is brought above the banner.
        frame.getChildAt(0).bringToFront();
    }
}

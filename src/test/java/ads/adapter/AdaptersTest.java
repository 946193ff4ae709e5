/*
 * Drives each network adapter under Robolectric against a fresh host activity, recording every
 * callback of one shared listener as a string, so a test can assert the exact sequence. consent
 * stores the consent value before an adapter attaches. log joins what Robolectric captured for one
 * tag, and the tests use it to check what each adapter handed its network SDK. Caramel loads
 * finish off the test thread, so those tests poll with awaitEvents; the other tests assert right
 * after attach or show.
 */
package ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.Point;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import adserver.AdServer;
import ads.core.Environment;
import com.aldero.device.DeviceInfo;
import com.aldero.network.RequestApi;
import com.caramelads.internal.consent.ConsentManager;
import com.caramelads.internal.inmobiads.InmobiAdsActivity;
import com.caramelads.model.AdPlacement;
import com.caramelads.model.NetworkConfig;
import com.google.android.gms.ads.AdListener;
import com.inmobi.ads.InMobiBanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Each adapter as the app's mediation code drives it: attach, then show and destroy.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * Synchronized because awaitEvents reads its size while a Caramel load may add to it from
     * another thread.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final InterstitialAdapter.AdAdapterListener listener = new InterstitialAdapter.AdAdapterListener() {
        @Override
        public void onLoaded(AdPlacement adModel) {
            events.add("loaded");
        }

        @Override
        public void onOpened(AdPlacement adModel, String bid) {
            // The bid is part of the recorded string, so each show assertion checks it too; every
            // test here expects 1.
            events.add("opened " + bid);
        }

        @Override
        public void onClicked(AdPlacement adModel) {
            events.add("clicked");
        }

        @Override
        public void onClosed(AdPlacement adModel) {
            events.add("closed");
        }

        @Override
        public void onFailed(AdPlacement adModel) {
            events.add("failed");
        }
    };
    private ActivityController<Activity> host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        // The InMobi banner test destroys the host itself, and this check keeps it from being
        // destroyed a second time.
        if (!host.get().isDestroyed()) {
            host.pause().stop().destroy();
        }
    }

    private void consent(int value) {
        // commit writes synchronously, so an adapter attached on the next line already reads the
        // new value; mode 0 is MODE_PRIVATE, the same file and mode ConsentManager opens.
        host.get().getSharedPreferences(ConsentManager.PREFS, 0).edit().putInt(ConsentManager.KEY_CONSENT, value).commit();
    }

    private void attach(InterstitialAdapter adapter, String unitId) {
        adapter.attach(new WeakReference<>(host.get()), new AdPlacement(unitId));
    }

    private void assertEvents(String... expected) {
        // Compares the whole ordered list, so an extra callback, or one too few, fails as surely
        // as a wrong one.
        assertEquals(Arrays.asList(expected), events);
    }

    private void awaitEvents(int count) throws InterruptedException {
        // Polls every 10 ms for at most 10 s. On timeout it returns quietly, and the following
        // assertEvents reports the shortfall.
        long deadline = System.currentTimeMillis() + 10000;
        while (events.size() < count && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
    }

    private static String log(String tag) {
        StringBuilder all = new StringBuilder();
        // Each message gets a trailing newline, which is why the exact-match assertions below end
        // in \n.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    @Test
    public void adMobLoadsShowsAndForwardsUntilDestroyed() throws Exception {
        // Consent 2 means declined, which the test expects to appear as npa=1 in the logged
        // request extras.
        consent(2);
        AdMobInterstitialAdapter adapter = new AdMobInterstitialAdapter(new NetworkConfig("admob-app"), listener);
        attach(adapter, "admob-unit");
        assertTrue(log("MobileAds").contains("initialize admob-app"));
        assertTrue(log("InterstitialAd").contains("loadAd admob-unit extras {AdMobAdapter=Bundle[{npa=1}]}"));

        adapter.show();
        // Reflection reaches the listener the adapter gave the SDK, so the test can play the SDK's
        // click and close callbacks.
        Field field = AdMobInterstitialAdapter.class.getDeclaredField("adListener");
        field.setAccessible(true);
        AdListener sdkListener = (AdListener) field.get(adapter);
        sdkListener.onAdClicked();
        sdkListener.onAdClosed();
        assertEvents("loaded", "opened 1", "clicked", "closed");

        // After destroy, show emits nothing, so the reload's loaded is the only new event.
        attach(adapter, "admob-unit");
        adapter.destroy();
        adapter.show();
        assertEvents("loaded", "opened 1", "clicked", "closed", "loaded");
    }

    @Test
    public void showBeforeLoadDoesNothingWhereGuarded() {
        NetworkConfig config = new NetworkConfig("key");
        // Only these four adapters are expected to ignore show when nothing has loaded.
        new AdMobInterstitialAdapter(config, listener).show();
        new CaramelInterstitialAdapter(config, listener).show();
        new CriteoInterstitialAdapter(config, listener).show();
        new FacebookInterstitialAdapter(config, listener).show();
        assertEvents();
    }

    @Test
    public void adMobSendsPlainRequestUnlessDeclinedAndForwardsFailure() {
        consent(1);
        attach(new AdMobInterstitialAdapter(new NetworkConfig("admob-app"), listener), "");
        // The two spaces come from the empty unit id; with consent 1 the extras are empty.
        assertTrue(log("InterstitialAd").contains("loadAd  extras {}"));
        assertEvents("failed");
    }

    @Test
    public void caramelLoadsFromAdServerAndShowsItsHtmlFullScreen() throws Exception {
        // Port 0 lets the server pick a free port; its url becomes the API base before the adapter
        // is built.
        AdServer server = AdServer.start(0);
        RequestApi.ApiFactory.setBaseUrl(server.url());
        Environment.caramelKey = "caramel-app";
        try {
            CaramelInterstitialAdapter adapter = new CaramelInterstitialAdapter(new NetworkConfig("unused"), listener);
            attach(adapter, "caramel-unit");
            // The load finishes on another thread, so the test waits for loaded before calling
            // show.
            awaitEvents(1);
            adapter.show();
            assertEvents("loaded", "opened 1");
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // A MATCH_PARENT width shows the dialog spans the screen.
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().width);
            WebView webView = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
            // The page is expected to include the unit id and the DeviceInfo screen width, so both
            // must have reached the server.
            assertTrue(html, html.contains("Ad caramel-unit " + DeviceInfo.INSTANCE.getScreenWidth() + "x"));

            // An empty unit id fails; awaitEvents(3) waits for that failure to follow the two
            // earlier events.
            attach(new CaramelInterstitialAdapter(new NetworkConfig("unused"), listener), "");
            awaitEvents(3);
            assertEvents("loaded", "opened 1", "failed");
        } finally {
            server.stop();
        }
    }

    @Test
    public void chartboostStartsWithKeyAndConsentThenCachesAndShowsLocation() {
        consent(1);
        // The key is split at '/' into app id and signature, as the logged start line shows;
        // consent 1 maps to YES_BEHAVIORAL.
        ChartboostInterstitialAdapter adapter = new ChartboostInterstitialAdapter(new NetworkConfig("cb-app/cb-signature"), listener);
        attach(adapter, "Home");
        assertEquals("consent YES_BEHAVIORAL\nstart cb-app cb-signature\n", log("Chartboost"));
        adapter.show();
        assertEvents("loaded", "opened 1");
    }

    @Test
    public void chartboostRefusesMalformedKeyAndMapsDeclinedConsent() {
        // A key with two slashes is refused before Chartboost is called: nothing is logged under
        // its tag, and the adapter reports failure with code 1.
        attach(new ChartboostInterstitialAdapter(new NetworkConfig("a/b/c"), listener), "Home");
        assertEquals("", log("Chartboost"));
        assertEvents("failed");
        assertTrue(log("ChartboostInterstitialAdapter").contains("ad failed | 1"));

        // Declined consent maps to NO_BEHAVIORAL, set before start.
        consent(2);
        attach(new ChartboostInterstitialAdapter(new NetworkConfig("cb-app/cb-signature"), listener), "Home");
        assertTrue(log("Chartboost").startsWith("consent NO_BEHAVIORAL\n"));
    }

    @Test
    public void criteoFirstLoadBuildsSdkAndFailsThenNextLoadReceivesAd() {
        // With consent 2 the first attach initialises Criteo with the key and sets the US privacy
        // opt-out, and that first load fails.
        consent(2);
        CriteoInterstitialAdapter adapter = new CriteoInterstitialAdapter(new NetworkConfig("B-123"), listener);
        attach(adapter, "criteo-unit");
        assertEquals("init B-123\nusPrivacyOptOut true\n", log("Criteo"));
        assertEvents("failed");

        attach(adapter, "criteo-unit");
        adapter.show();
        assertEvents("failed", "loaded", "opened 1");

        attach(adapter, "criteo-unit");
        adapter.destroy();
        adapter.show();
        assertEvents("failed", "loaded", "opened 1", "loaded");

        // The test expects a new adapter to load on its first attach once the SDK was set up by an
        // earlier adapter.
        attach(new CriteoInterstitialAdapter(new NetworkConfig("B-123"), listener), "criteo-unit");
        assertEvents("failed", "loaded", "opened 1", "loaded", "loaded");
    }

    @Test
    public void facebookInitialisesOnFirstLoadAndReusesTheAd() {
        // The key "test" turns on test mode, logged once per load under AdSettings.
        FacebookInterstitialAdapter adapter = new FacebookInterstitialAdapter(new NetworkConfig("test"), listener);
        attach(adapter, "fb-unit");
        adapter.show();
        assertEvents("loaded", "opened 1");

        attach(adapter, "other-unit");
        // Attaching with another unit id reloads the first unit: the adapter reuses its ad until
        // destroy.
        assertEquals("loadAd fb-unit\nloadAd fb-unit\n", log("InterstitialAd"));
        assertEquals("testMode true\ntestMode true\n", log("AdSettings"));
        adapter.destroy();
        adapter.show();
        assertEvents("loaded", "opened 1", "loaded");

        // After destroy, the next attach loads the new unit id.
        attach(adapter, "other-unit");
        assertTrue(log("InterstitialAd").endsWith("loadAd other-unit\n"));
        assertEvents("loaded", "opened 1", "loaded", "loaded");
    }

    @Test
    public void inMobiBannerLoadsAtDisplaySizeAndShowsInHostFrame() {
        // Consent 2 maps to gdpr "1" with gdpr_consent_available false; consent 1 gives "1" and
        // true, and consent 0 gives "0" and true.
        consent(2);
        InMobiBannerAdapter adapter = new InMobiBannerAdapter(new NetworkConfig("inmobi-account"), listener);
        attach(adapter, "1234");
        Point size = new Point();
        host.get().getWindowManager().getDefaultDisplay().getSize(size);
        assertEquals("init inmobi-account {\"gdpr\":\"1\",\"gdpr_consent_available\":false}\n", log("InMobiSdk"));
        // The banner is sized to the display, and attaching reports loaded followed at once by
        // closed.
        assertEquals("size " + size.x + "x" + size.y + "\n", log("InMobiBanner"));
        assertEvents("loaded", "closed");

        adapter.show();
        // show starts InmobiAdsActivity rather than drawing in the host.
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(InmobiAdsActivity.class.getName(), started.getComponent().getClassName());
        // The adapter places the banner in the first resumed activity it finds, so the host goes.
        host.pause().stop().destroy();
        ActivityController<InmobiAdsActivity> ads = Robolectric.buildActivity(InmobiAdsActivity.class, started).setup();
        // Idling the main looper for 500 ms lets the adapter's posted placement of the banner run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        InmobiAdsActivity adsActivity = ads.get();

        FrameLayout frame = adsActivity.getWindow().getDecorView().findViewWithTag("frame");
        assertTrue(frame.getChildAt(0) instanceof InMobiBanner);
        assertEvents("loaded", "closed", "opened 1");
        ads.pause().stop().destroy();
    }

    @Test
    public void inMobiBannerReportsNonNumericPlacementAsFailed() {
        // A placement id that is not numeric fails the load, where "1234" loaded.
        attach(new InMobiBannerAdapter(new NetworkConfig("inmobi-account"), listener), "banner");
        assertEvents("failed");
    }

    @Test
    public void inMobiInterstitialLoadsShowsAndReportsDisplayFailure() {
        consent(1);
        InMobiInterstitialAdapter adapter = new InMobiInterstitialAdapter(new NetworkConfig("inmobi-account"), listener);
        attach(adapter, "5678");
        assertEquals("init inmobi-account {\"gdpr\":\"1\",\"gdpr_consent_available\":true}\n", log("InMobiSdk"));
        adapter.show();
        // The second show of the same ad is reported as failed.
        adapter.show();
        assertEvents("loaded", "opened 1", "failed");
    }

    @Test
    public void inMobiMapsNotApplicableConsent() {
        consent(0);
        attach(new InMobiInterstitialAdapter(new NetworkConfig("inmobi-account"), listener), "5678");
        assertEquals("init inmobi-account {\"gdpr\":\"0\",\"gdpr_consent_available\":true}\n", log("InMobiSdk"));
    }

    @Test
    public void ironSourceLoadsAndShowsTheLoadedPlacement() {
        consent(0);
        // Consent 0 is sent to IronSource as consent true, and show uses the placement that was
        // loaded.
        IronSourceInterstitialAdapter adapter = new IronSourceInterstitialAdapter(new NetworkConfig("is-app"), listener);
        attach(adapter, "Game_Over");
        adapter.show();
        assertEquals("init is-app\nconsent true\nshow Game_Over\n", log("IronSource"));
        assertEvents("loaded", "opened 1");
    }

    @Test
    public void ironSourceWithholdsDeclinedConsent() {
        consent(2);
        attach(new IronSourceInterstitialAdapter(new NetworkConfig("is-app"), listener), "Game_Over");
        // Declined consent is sent as consent false.
        assertFalse(log("IronSource").contains("consent true"));
        assertTrue(log("IronSource").contains("consent false"));
    }
}

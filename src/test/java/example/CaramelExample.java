/*
 * Drives a CaramelInterstitialAdapter end to end against the local AdServer. The server starts on
 * a free port, and RequestApi and the app key are pointed at it. show then runs once with a unit
 * id and once with an empty one. Each show builds an adapter whose listener shows the ad on the UI
 * thread once it loads and counts a latch down on open or failure, while the calling thread pumps
 * the main looper until that latch is released.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import adserver.AdServer;
import ads.adapter.CaramelInterstitialAdapter;
import ads.adapter.InterstitialAdapter;
import ads.core.Environment;
import com.aldero.network.RequestApi;
import com.caramelads.model.AdPlacement;
import com.caramelads.model.NetworkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * An app showing a Caramel interstitial, with Robolectric as the Android host and the ad server's
 * stand-in on 127.0.0.1. Not part of the test run: mvn -q test -Dtest=CaramelExample
 */
@RunWith(RobolectricTestRunner.class)
public class CaramelExample {

    @Test
    public void showAnAd() throws Exception {
        AdServer server = AdServer.start(0);
        RequestApi.ApiFactory.setBaseUrl(server.url());
        Environment.caramelKey = "example-app";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        show(activity, "example-unit");
        show(activity, "");
        server.stop();
    }

    private static void show(Activity activity, String unitId) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the listener reach the adapter it is passed to, since the
        // adapter is not yet assigned when the listener is built.
        CaramelInterstitialAdapter[] adapter = new CaramelInterstitialAdapter[1];
        adapter[0] = new CaramelInterstitialAdapter(new NetworkConfig(""), new InterstitialAdapter.AdAdapterListener() {
            @Override
            public void onLoaded(AdPlacement placement) {
                System.out.println("onLoaded " + placement.unitId);
                activity.runOnUiThread(adapter[0]::show);
            }

            @Override
            public void onOpened(AdPlacement placement, String bid) {
                System.out.println("onOpened " + placement.unitId + " bid " + bid);
                done.countDown();
            }

            @Override
            public void onClicked(AdPlacement placement) {
                System.out.println("onClicked " + placement.unitId);
            }

            @Override
            public void onClosed(AdPlacement placement) {
                System.out.println("onClosed " + placement.unitId);
            }

            @Override
            public void onFailed(AdPlacement placement) {
                System.out.println("onFailed '" + placement.unitId + "'");
                done.countDown();
            }
        });
        adapter[0].attach(new WeakReference<>(activity), new AdPlacement(unitId));

        // The app's main thread: run what the callbacks post to it until the ad opens or fails.
        for (int i = 0; i < 1000 && !done.await(10, TimeUnit.MILLISECONDS); i++) {
            // Each pass waits up to 10 ms for the latch, then runs what is queued on the main
            // looper. The 1000 passes bound the latch waiting to about 10 s, after which show
            // returns even if no callback fired.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

/*
 * Exercises AdLoader and InterstitialAd against a MockWebServer set as RequestApi's base URL,
 * recording their callbacks in blocking queues that are polled with a 10 s limit. The loader tests
 * check the bid request's query and headers, the parsed bid, the failure messages and the info
 * callback. The last test follows one ad from load through show, the impression POST, a click and
 * dismissal. The server answers in enqueue order, so each test queues replies in the order its
 * requests go out.
 */
package com.aldero

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import com.aldero.device.DeviceInfo
import com.aldero.loader.AdLoader
import com.aldero.network.RequestApi
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ClientTest {
    /**
     * JUnit builds a new ClientTest for each test, so each test gets its own server and event
     * queue.
     */
    private val server = MockWebServer()
    private lateinit var activity: Activity
    private val events = LinkedBlockingQueue<String>()
    private val listener = object : AdListener {
        override fun onAdLoaded() { events.add("loaded") }
        override fun onAdFailedToLoad(message: String) { events.add("failed $message") }
        override fun onAdOpened() { events.add("opened") }
        override fun onAdRealImpression() { events.add("impression") }
        override fun onAdClicked() { events.add("clicked") }
        override fun onAdClosed() { events.add("closed") }
        override fun onAdRefreshRedirect() { events.add("redirect") }
    }


    @Before
    fun setUp() {
        server.start()
        // Must be set before a loader or ad is built, since each test's server listens on a port
        // of its own.
        RequestApi.baseUrl = server.url("/").toString()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    /**
     * Replaces any listener on the loader and returns "loaded" or the failure message; the !!
     * fails the test if nothing arrives within 10 s.
     */
    private fun load(loader: AdLoader): String {
        val result = LinkedBlockingQueue<String>()
        loader.setLoaderListener(object : AdLoader.AdLoadListener {
            override fun onAdLoaded() {
                result.add("loaded")
            }

            override fun onAdFailedToLoad(message: String) {
                result.add(message)
            }
        })
        loader.loadAd("unit-1", 0)
        return result.poll(10, TimeUnit.SECONDS)!!
    }

    @Test
    fun loadsBidWithDeviceQueryAndAppParameters() {
        // id becomes the bid's bidId and adm the page html.
        server.enqueue(MockResponse().setBody("""{"id":"bid-1","adm":"<p>ad</p>"}"""))
        val loader = AdLoader(activity, "user-7", 1)

        assertEquals("loaded", load(loader))
        assertTrue(loader.loaded)
        assertEquals("<p>ad</p>", loader.html)
        assertEquals("bid-1", loader.config.bid.bidId)

        val request = server.takeRequest()
        val url = request.requestUrl
        assertEquals("/ex", url.encodedPath())
        assertEquals("unit-1", url.queryParameter("unitkey"))
        assertEquals(DeviceInfo.screenWidth.toString(), url.queryParameter("width"))
        assertEquals(DeviceInfo.lng, url.queryParameter("lng"))
        assertEquals(Build.VERSION.RELEASE, url.queryParameter("osv"))
        assertEquals(activity.packageName, url.queryParameter("pkg"))
        assertEquals("user-7", url.queryParameter("uid"))
        assertEquals("0.10.6", url.queryParameter("ver"))
        assertEquals(Build.VERSION.SDK_INT.toString(), url.queryParameter("av"))
        assertEquals(DeviceInfo.userAgent, request.getHeader("User-Agent"))
        // Android-Agent falls back to "android" when the http.agent property is unset.
        assertEquals(System.getProperty("http.agent") ?: "android", request.getHeader("Android-Agent"))
    }

    @Test
    fun failsOnOtherCodesOnBidsWithoutMarkupAndOnNetworkErrors() {
        val loader = AdLoader(activity, "user-7", 1)
        // A 500 fails with its code; a 200 whose bid has no adm also fails, reporting code=200,
        // and loaded stays false.
        server.enqueue(MockResponse().setResponseCode(500))
        assertEquals("response code=500", load(loader))
        server.enqueue(MockResponse().setBody("""{"id":"bid-2"}"""))
        assertEquals("response code=200", load(loader))
        assertFalse(loader.loaded)

        // With the server down, the next load fails with a connection error instead of a response
        // code.
        server.shutdown()
        assertTrue(load(loader).contains("Failed to connect"))
        assertFalse(loader.loaded)
    }

    @Test
    fun givesInfoListenerTheAdDetailsAndWhitensStoredPage() {
        // The info listener is expected to get the parsed fields, the DeviceInfo screen size and
        // the page exactly as served.
        server.enqueue(
            MockResponse().setBody(
                """{"adm":"<body bgcolor=\"#000000\">ad</body>","title":"Title","desc":"About",
                "advertiser":"Shop","error":"none","rating":4.5,"clickurl":"https://shop.example/"}"""
            )
        )
        val info = LinkedBlockingQueue<List<Any?>>()
        val loader = AdLoader(activity, "user-7", 1)
        loader.setInfoListener(object : InfoListener {
            override fun onInfoLoaded(
                title: String?, description: String?, advertiser: String?, errorMessage: String?, rating: Float,
                screenWidth: Int, screenHeight: Int, clickUrl: String?, html: String?
            ) {
                info.add(listOf(title, description, advertiser, errorMessage, rating, screenWidth, screenHeight, clickUrl, html))
            }
        })

        assertEquals("loaded", load(loader))
        assertEquals(
            listOf(
                "Title", "About", "Shop", "none", 4.5f, DeviceInfo.screenWidth, DeviceInfo.screenHeight,
                "https://shop.example/", "<body bgcolor=\"#000000\">ad</body>"
            ),
            info.poll(10, TimeUnit.SECONDS)
        )
        // The stored html is then rewritten from a black to a white background; the loop allows 5
        // s because that rewrite may land after the info callback.
        val deadline = System.currentTimeMillis() + 5000
        while (loader.html!!.contains("#000000") && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals("<body bgcolor=\"#ffffff\">ad</body>", loader.html)
    }

    private fun next() = events.poll(10, TimeUnit.SECONDS)

    @Test
    fun showPresentsAdReportsImpressionThenClickAndClose() {
        server.enqueue(
            MockResponse().setBody(
                """{"id":"bid-1","dspid":"dsp","cid":"c-1","crid":"cr-1","price":1.5,"adm":"<a href='https://shop.example/'>ad</a>"}"""
            )
        )
        // Empty successful reply for the impression event that show posts.
        server.enqueue(MockResponse())
        val ad = InterstitialAd(activity, "key", 1)
        ad.setAdListener(listener)
        // show before any load returns early, so no dialog exists yet.
        ad.show()
        assertNull(ShadowDialog.getLatestDialog())

        ad.loadAd("unit-1")
        assertEquals("loaded", next())
        ad.show()
        assertEquals("opened", next())
        assertEquals("impression", next())

        // The first request was the bid; the second is the impression event, type 1, whose JSON
        // body carries the bid's fields and DeviceInfo.browser as custom1.
        server.takeRequest()
        val event = server.takeRequest()
        assertEquals("POST", event.method)
        assertEquals("/event", event.requestUrl.encodedPath())
        assertEquals("1", event.requestUrl.queryParameter("type"))
        val body = JsonParser().parse(event.body.readUtf8()).asJsonObject
        assertEquals("bid-1", body["id"].asString)
        assertEquals("dsp", body["dspid"].asString)
        assertEquals("c-1", body["cid"].asString)
        assertEquals("cr-1", body["crid"].asString)
        assertEquals(1.5f, body["price"].asFloat)
        assertEquals(DeviceInfo.browser, body["custom1"].asString)

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val webView = dialog.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        assertEquals("<a href='https://shop.example/'>ad</a>", shadowOf(webView).lastLoadDataWithBaseURL.data)
        // Calling the client directly stands for a tap: it returns true, reports the click and
        // starts a VIEW intent for the url.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://shop.example/"))
        assertEquals("clicked", next())
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://shop.example/", opened.dataString)

        dialog.dismiss()
        // The close callback arrives through the main looper, so it is idled before polling for
        // closed.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("closed", next())
    }
}

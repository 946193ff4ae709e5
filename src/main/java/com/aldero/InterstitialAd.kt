/*
 * Wraps an AdLoader built for one activity, key and platform, and turns its result into a
 * full-screen ad. The loader listener installed in init relays each load outcome to whatever
 * AdListener is set when the outcome arrives, and drops it while none is set. show reads the
 * loader's html and loaded flag, hosts the html in a WebView inside a full-screen dialog, and then
 * posts an impression event carrying the loaded bid. Open, click, close and impression news all go
 * to the same listener.
 */
package com.aldero

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import com.aldero.loader.AdLoader
import com.aldero.network.EventRequest
import com.aldero.network.RequestApi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A full-screen HTML ad: [loadAd] fetches it through [AdLoader], [show] presents it in a
 * full-screen dialog and reports its impression to the ad server.
 */
class InterstitialAd(private val activity: Activity, key: String, platform: Int) {

    private val loader = AdLoader(activity, key, platform)
    private var listener: AdListener? = null

    /**
     * Registered once, when the ad is built; every later loadAd reports through this same relay.
     */
    init {
        loader.setLoaderListener(object : AdLoader.AdLoadListener {
            override fun onAdLoaded() {
                listener?.onAdLoaded()
            }

            override fun onAdFailedToLoad(message: String) {
                listener?.onAdFailedToLoad(message)
            }
        })
    }

    fun setAdListener(listener: AdListener) {
        this.listener = listener
    }

    fun loadAd(unitId: String) {
        loader.loadAd(unitId, 0)
    }

    // Does nothing until an ad has loaded.
    fun show() {
        val html = loader.html
        if (!loader.loaded || html == null) return

        val webView = WebView(activity)
        // Any navigation the page starts counts as a click: the url goes to the system as an
        // ACTION_VIEW intent, and returning true keeps the WebView from loading it itself.
        webView.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                listener?.onAdClicked()
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                return true
            }
        }
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)

        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(webView)
        dialog.setOnDismissListener { listener?.onAdClosed() }
        dialog.show()
        listener?.onAdOpened()

        // Posted after the dialog is shown. onAdRealImpression fires only on a successful reply; a
        // network failure is just printed, so the listener hears nothing then.
        RequestApi.create().sendEvent(EVENT_IMPRESSION, EventRequest(loader.config.bid))
            .enqueue(object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    if (response.isSuccessful) listener?.onAdRealImpression()
                }

                override fun onFailure(call: Call<Void>, t: Throwable) {
                    t.printStackTrace()
                }
            })
    }

    private companion object {
        const val EVENT_IMPRESSION = 1
    }
}

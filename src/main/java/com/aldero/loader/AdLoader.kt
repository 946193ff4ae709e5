/*
 * Requests one ad for an ad unit and keeps the parsed response in public fields for the caller to
 * read. loadAd makes sure DeviceInfo has been gathered, running its init first if needed.
 * requestAd then sends every device field through RequestApi and copies the BidResponse into this
 * loader. Results reach the caller through AdLoadListener and, if one is set, through
 * InfoListener, which receives the creative details only after a successful load.
 */
package com.aldero.loader

import android.content.Context
import android.os.Build
import com.aldero.InfoListener
import com.aldero.network.AdConfig
import com.aldero.network.AppInfo
import com.aldero.network.BidResponse
import com.aldero.network.RequestApi
import com.aldero.device.DeviceInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AdLoader(private val context: Context, userID: String, private val platform: Int) {

    /**
     * True only after a 200 response whose ad markup is non-empty; it is reset to false at the
     * start of each request.
     */
    var loaded = false
    /**
     * Assigned only after a 200 response with a body; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var config: AdConfig
    var html: String? = null
    var clickUrl: String? = null
    var trackingUrl: String? = null
    var retryCount: Int = 0
    var ready = false
    var headline: String? = null
    var closable = false
    var impressionUrl: String? = null
    var creative: String? = null
    var errorMessage: String? = null

    private var loaderListener: AdLoadListener? = null
    private var infoListener: InfoListener? = null

    interface AdLoadListener {
        fun onAdLoaded()
        fun onAdFailedToLoad(message: String)
    }

    /**
     * Each new loader writes its package name and userID into AppInfo, so AppInfo holds the values
     * of the most recently created loader.
     */
    init {
        AppInfo.packageName = context.packageName
        AppInfo.uid = userID
    }

    fun setLoaderListener(loaderListener: AdLoadListener) {
        this.loaderListener = loaderListener
    }

    fun setInfoListener(infoListener: InfoListener?) {
        this.infoListener = infoListener
    }

    // Sends the ad request with the gathered device details and stores the response.
    private fun requestAd(adUnitKey: String, retries: Int) {
        // Cleared first, so a pending or failed request never reports the previous ad as loaded.
        loaded = false
        val service = RequestApi.create()
        service.requestBid(
            adUnitKey,
            DeviceInfo.screenWidth,
            DeviceInfo.screenHeight,
            DeviceInfo.advertisingId,
            platform,
            DeviceInfo.androidId,
            DeviceInfo.brand,
            DeviceInfo.model,
            DeviceInfo.simOperator,
            DeviceInfo.networkOperator,
            DeviceInfo.lng,
            DeviceInfo.browser,
            DeviceInfo.browserVer,
            Build.ID,
            Build.VERSION.RELEASE,
            DeviceInfo.screenType,
            retries
        ).enqueue(object : Callback<BidResponse> {
            override fun onFailure(call: Call<BidResponse>, t: Throwable) {
                // A transport failure reports the throwable's message, or the text null when it
                // has none.
                loaderListener?.onAdFailedToLoad(t.localizedMessage ?: "null")
            }

            override fun onResponse(call: Call<BidResponse>, response: Response<BidResponse>) {
                if (response.code() == 200 && response.body() != null) {
                    val adResponse = response.body()!!
                    html = adResponse.adMarkup
                    clickUrl = adResponse.clickUrl
                    trackingUrl = adResponse.trackingUrl
                    retryCount = adResponse.retryCount
                    ready = adResponse.ready
                    headline = adResponse.headline
                    closable = adResponse.closable
                    impressionUrl = adResponse.impressionUrl
                    creative = adResponse.creative
                    errorMessage = adResponse.errorMessage
                    config = AdConfig(adResponse)
                    // A 200 response with empty markup still overwrites every field above, but it
                    // is reported as a failure with code 200.
                    if (!html.isNullOrEmpty()) {
                        loaded = true
                        loaderListener?.onAdLoaded()
                        // The info listener gets the markup before the background swap below, so
                        // only the stored html changes, and only when an info listener is set.
                        infoListener?.let {
                            it.onInfoLoaded(
                                adResponse.title,
                                adResponse.description,
                                adResponse.advertiser,
                                adResponse.errorMessage,
                                adResponse.rating,
                                DeviceInfo.screenWidth,
                                DeviceInfo.screenHeight,
                                clickUrl,
                                html
                            )
                            // Switch the stored page from a black to a white background
                            html = html?.replace(
                                "<body bgcolor=\"#000000\">",
                                "<body bgcolor=\"#ffffff\">"
                            )
                        }
                    } else {
                        loaderListener?.onAdFailedToLoad("response code=${response.code()}")
                    }
                } else {
                    loaderListener?.onAdFailedToLoad("response code=${response.code()}")
                }
            }
        })
    }

    fun loadAd(unitkey: String, retries: Int) {
        try {
            // When DeviceInfo is ready the request goes out at once; otherwise it is sent from the
            // init callback, which normally runs on DeviceInfo's worker thread.
            if (DeviceInfo.initialized) {
                requestAd(unitkey, retries)
            } else {
                DeviceInfo.init(context, platform, object : DeviceInfo.InitListener {
                    override fun onInitialized() {
                        requestAd(unitkey, retries)
                    }
                })
            }
        } catch (e: Exception) {
            // Only exceptions thrown synchronously reach this catch; errors inside the init
            // callback or the network callbacks do not.
            e.printStackTrace()
            loaderListener?.onAdFailedToLoad(e.localizedMessage ?: "null")
        }
    }
}

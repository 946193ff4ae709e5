/*
 * Gson target for the bid endpoint's JSON reply. Each SerializedName gives the JSON key, so the
 * Kotlin names can be changed but the annotation strings must match what the server sends. The
 * class has a no-argument constructor for Gson to call, so any key missing from the reply keeps
 * the initializer shown. EventRequest copies the bid id, DSP id, campaign, creative and price from
 * an instance of this class to report events back.
 */
package com.aldero.network

import com.google.gson.annotations.SerializedName

class BidResponse {
    @SerializedName("dspid")
    var dspId: String = ""

    @SerializedName("id")
    var bidId: String = ""

    @SerializedName("nurl")
    var noticeUrl: String = ""

    @SerializedName("adm")
    var adMarkup: String = ""

    @SerializedName("cid")
    var campaignId: String = ""

    @SerializedName("crid")
    var creativeId: String = ""

    @SerializedName("price")
    var price: Float = 0f

    /**
     * This is the only nullable field, so an absent key leaves null here instead of an empty
     * string.
     */
    @SerializedName("uagent")
    var userAgent: String? = null

    @SerializedName("inBrowser")
    var isInBrowser: Boolean = false

    /**
     * The JSON key is the server's abbreviated "ClsTmt", so renaming this property must keep the
     * annotation as it is.
     */
    @SerializedName("ClsTmt")
    var closeTimeout: Int = 0

    @SerializedName("fallbackLink")
    var fallbackLink: String = ""

    @SerializedName("wvInternalRedirects")
    var isWvInternalRedirects: Boolean = false

    @SerializedName("resLogURL")
    var resLogUrl: String = ""

    @SerializedName("addrLogURL")
    var addrLogUrl: String = ""

    @SerializedName("clickurl")
    var clickUrl: String = ""

    @SerializedName("trackurl")
    var trackingUrl: String = ""

    @SerializedName("impurl")
    var impressionUrl: String = ""

    @SerializedName("retry")
    var retryCount: Int = 0

    @SerializedName("ready")
    var ready: Boolean = false

    @SerializedName("closable")
    var closable: Boolean = false

    @SerializedName("headline")
    var headline: String = ""

    @SerializedName("creative")
    var creative: String = ""

    @SerializedName("title")
    var title: String = ""

    @SerializedName("desc")
    var description: String = ""

    @SerializedName("advertiser")
    var advertiser: String = ""

    @SerializedName("rating")
    var rating: Float = 0f

    /**
     * This field arrives in the same object as the bid fields, so callers read it alongside them.
     */
    @SerializedName("error")
    var errorMessage: String = ""
}

/*
 * Builds the JSON body for RequestApi.sendEvent. The bid's identifiers and price are copied when
 * the object is constructed, so later changes to that BidResponse are not reflected in the event.
 */
package com.aldero.network

import com.aldero.device.DeviceInfo
import com.google.gson.annotations.SerializedName

class EventRequest(mainResponse: BidResponse) {
    @SerializedName("dspid")
    private val dspId: String? = mainResponse.dspId
    @SerializedName("cid")
    private val campaignId: String? = mainResponse.campaignId
    @SerializedName("crid")
    private val creativeId: String? = mainResponse.creativeId
    @SerializedName("id")
    private val bidId: String? = mainResponse.bidId
    @SerializedName("price")
    private val price: Float = mainResponse.price
    @SerializedName("custom1")
    private var custom1: String = DeviceInfo.browser

    @SerializedName("custom2")
    private var custom2: String? = null

    /**
     * Until this is called the field stays null, and Gson's default serializer leaves null fields
     * out of the JSON.
     */
    fun setCustom2(custom2: String?) {
        this.custom2 = custom2
    }
}

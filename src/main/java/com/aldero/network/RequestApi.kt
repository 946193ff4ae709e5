/*
 * Declares the ad server's two Retrofit endpoints and a factory that builds a client for them.
 * requestBid sends a GET to "ex" with placement and device data as query parameters and parses the
 * JSON reply into a BidResponse. sendEvent POSTs an EventRequest as JSON to "event", with the
 * event type as a query parameter. create() attaches RequestParamsInterceptor, so both calls also
 * carry app and SDK parameters and the agent headers.
 */
package com.aldero.network

import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface RequestApi {

    @POST("event")
    fun sendEvent(@Query("type") type: Int, @Body request: EventRequest): Call<Void>

    @GET("ex")
    fun requestBid(
            @Query("unitkey") unitKey: String,
            @Query("width") width: Int,
            @Query("height") height: Int,
            @Query("gaid") gaid: String?,
            @Query("s") screenType: Int,
            @Query("devid") deviceId: String?,
            @Query("make") make: String?,
            @Query("model") model: String?,
            @Query("carrier") carrier: String?,
            @Query("carop") carrierOperator: String?,
            @Query("lng") language: String,
            @Query("df") deviceFamily: String,
            @Query("dfver") deviceFamilyVersion: String,
            @Query("buildID") buildId: String,
            @Query("osv") osVersion: String,
            @Query("devtype") deviceType: Int,
            @Query("format") format: Int): Call<BidResponse>

    companion object ApiFactory {

        // The ad server's address; tests and local runs point it at their own server.
        var baseUrl = "https://adserver.example/"

        fun create(): RequestApi {
            val httpClient = OkHttpClient().newBuilder().addInterceptor(RequestParamsInterceptor()).build()

            return Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl).client(httpClient).build().create(RequestApi::class.java)
        }

    }
}

/*
 * OkHttp interceptor that appends app identity and SDK version parameters to every URL and sets
 * agent headers before passing the request on.
 */
package com.aldero.network

import android.os.Build
import com.aldero.device.DeviceInfo
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class RequestParamsInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()

        // AppInfo is read on each request, so its values should be set before the first call;
        // otherwise the defaults are sent.
        val changedUrl = originalRequest.url().newBuilder()
            .addQueryParameter("pkg", AppInfo.packageName)
            .addQueryParameter("uid", AppInfo.uid)
            .addQueryParameter("ver", "0.10.6")
            .addQueryParameter("av", Build.VERSION.SDK_INT.toString())
            .build()

        // header() replaces any existing User-Agent, while addHeader() appends Android-Agent,
        // which falls back to "android" when the http.agent property is unset.
        val requestWithUserAgent: Request = originalRequest.newBuilder().url(changedUrl)
            .header("User-Agent", DeviceInfo.userAgent)
            .addHeader(
                "Android-Agent", System.getProperty("http.agent") ?: "android"
            )
            .build()

        return chain.proceed(requestWithUserAgent)
    }
}

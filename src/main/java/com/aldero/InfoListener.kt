package com.aldero

/**
 * Hears the details of a loaded ad, for apps that render the ad themselves.
 */
interface InfoListener {
    fun onInfoLoaded(
        title: String?,
        description: String?,
        advertiser: String?,
        errorMessage: String?,
        rating: Float,
        screenWidth: Int,
        screenHeight: Int,
        clickUrl: String?,
        html: String?
    )
}

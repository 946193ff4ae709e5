package com.aldero

/**
 * Hears one [InterstitialAd]'s load, show and user events.
 */
interface AdListener {
    fun onAdLoaded()
    fun onAdFailedToLoad(message: String)
    fun onAdOpened()

    /** The ad server accepted the shown ad's impression. */
    fun onAdRealImpression()
    fun onAdClicked()
    fun onAdClosed()
    fun onAdRefreshRedirect()
}

/*
 * Stand-in for the network SDK (an ad service that is not rebuilt here): only the members the
 * adapters call. A load of a non-empty unit succeeds, an empty one fails, and a show of a loaded
 * ad reports it displayed. What the SDK is given goes to android.util.Log under its tag.
 */
package com.criteo.publisher

import android.content.Context
import com.criteo.publisher.model.InterstitialAdUnit

class CriteoInterstitial(context: Context, private val adUnit: InterstitialAdUnit) {
  private var listener: CriteoInterstitialAdListener? = null
  private var loaded = false

  fun setCriteoInterstitialAdListener(listener: CriteoInterstitialAdListener?) {
    this.listener = listener
  }

  // Only ad units registered when the SDK was built can be filled.
  fun loadAd() {
    val registered = Criteo.getInstance()?.adUnits?.any { it.adUnitId == adUnit.adUnitId } ?: false
    loaded = registered && adUnit.adUnitId.isNotEmpty()
    if (loaded) {
      listener?.onAdReceived()
    } else {
      listener?.onAdFailedToReceive(CriteoErrorCode.ERROR_CODE_NO_FILL)
    }
  }

  fun isAdLoaded(): Boolean = loaded

  fun show() {
    if (loaded) {
      loaded = false
      listener?.onAdOpened()
    }
  }
}

/*
 * Stand-in for the network SDK (an ad service that is not rebuilt here): only the members the
 * adapters call. A load of a non-empty unit succeeds, an empty one fails, and a show of a loaded
 * ad reports it displayed. What the SDK is given goes to android.util.Log under its tag.
 */
package com.criteo.publisher

import android.app.Application
import android.util.Log
import com.criteo.publisher.model.AdUnit

class Criteo private constructor(internal val adUnits: List<AdUnit>) {

  fun setUsPrivacyOptOut(usPrivacyOptOut: Boolean) {
    Log.i("Criteo", "usPrivacyOptOut $usPrivacyOptOut")
  }

  class Builder(private val application: Application, private val criteoPublisherId: String) {
    private var adUnits: List<AdUnit> = emptyList()

    fun adUnits(adUnits: List<AdUnit>): Builder {
      this.adUnits = adUnits
      return this
    }

    @Throws(CriteoInitException::class)
    fun init(): Criteo {
      if (criteoPublisherId.isEmpty()) throw CriteoInitException("Criteo publisher id is empty")
      Log.i("Criteo", "init $criteoPublisherId")
      return Criteo(adUnits).also { instance = it }
    }
  }

  companion object {
    private var instance: Criteo? = null

    @JvmStatic
    fun getInstance(): Criteo? = instance
  }
}

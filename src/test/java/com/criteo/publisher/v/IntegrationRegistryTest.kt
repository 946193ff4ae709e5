package com.criteo.publisher.v

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class IntegrationRegistryTest {
  private val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("criteo", Context.MODE_PRIVATE)

  private fun detecting(adMob: Boolean, moPub: Boolean) = object : b() {
    override fun a() = adMob
    override fun b() = moPub
  }

  @Test
  fun givesBackStoredIntegrationAndItsProfileId() {
    val registry = c(preferences, b())
    assertEquals(a_2.FALLBACK, registry.c())

    registry.a(a_2.ADMOB_MEDIATION)
    assertEquals(a_2.ADMOB_MEDIATION, registry.c())
    assertEquals(a_2.ADMOB_MEDIATION.a(), registry.b())
  }

  @Test
  fun detectedMediationWinsOverStoredAndBothDetectedGiveFallback() {
    c(preferences, b()).a(a_2.ADMOB_MEDIATION)
    assertEquals(a_2.MOPUB_MEDIATION, c(preferences, detecting(adMob = false, moPub = true)).c())
    assertEquals(a_2.FALLBACK, c(preferences, detecting(adMob = true, moPub = true)).c())
  }

  @Test
  fun unknownOrMistypedStoredValueGivesFallbackAndIsReported() {
    preferences.edit().putString("CriteoCachedIntegration", "UNKNOWN_MEDIATION").commit()
    assertEquals(a_2.FALLBACK, c(preferences, b()).c())
    preferences.edit().putInt("CriteoCachedIntegration", 3).commit()
    assertEquals(a_2.FALLBACK, c(preferences, b()).c())

    val reported = ShadowLog.getLogsForTag("Criteo").map { it.throwable?.javaClass }
    assertEquals(listOf(IllegalArgumentException::class.java, ClassCastException::class.java), reported)
  }

}

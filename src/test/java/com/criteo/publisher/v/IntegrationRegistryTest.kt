/*
 * Checks how IntegrationRegistry picks an Integration from what is stored in the criteo
 * SharedPreferences and what an IntegrationDetector reports, with Robolectric supplying the
 * preferences and capturing log output.
 */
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
  /**
   * One preferences file serves the whole test, so a value one registry registers is read by a
   * registry created later.
   */
  private val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("criteo", Context.MODE_PRIVATE)

  /**
   * Builds a detector whose mediation checks return fixed answers in place of the real ones.
   */
  private fun detecting(adMob: Boolean, moPub: Boolean) = object : IntegrationDetector() {
    override fun isAdMobMediationPresent() = adMob
    override fun isMoPubMediationPresent() = moPub
  }

  @Test
  fun givesBackStoredIntegrationAndItsProfileId() {
    val registry = IntegrationRegistry(preferences, IntegrationDetector())
    assertEquals(Integration.FALLBACK, registry.readIntegration())

    registry.register(Integration.ADMOB_MEDIATION)
    assertEquals(Integration.ADMOB_MEDIATION, registry.readIntegration())
    assertEquals(Integration.ADMOB_MEDIATION.getProfileId(), registry.getProfileId())
  }

  @Test
  fun detectedMediationWinsOverStoredAndBothDetectedGiveFallback() {
    IntegrationRegistry(preferences, IntegrationDetector()).register(Integration.ADMOB_MEDIATION)
    // ADMOB_MEDIATION is stored, yet a detector that sees only MoPub yields MOPUB_MEDIATION, and
    // one that sees both yields FALLBACK.
    assertEquals(Integration.MOPUB_MEDIATION, IntegrationRegistry(preferences, detecting(adMob = false, moPub = true)).readIntegration())
    assertEquals(Integration.FALLBACK, IntegrationRegistry(preferences, detecting(adMob = true, moPub = true)).readIntegration())
  }

  @Test
  fun unknownOrMistypedStoredValueGivesFallbackAndIsReported() {
    preferences.edit().putString("CriteoCachedIntegration", "UNKNOWN_MEDIATION").commit()
    assertEquals(Integration.FALLBACK, IntegrationRegistry(preferences, IntegrationDetector()).readIntegration())
    // An int under the same key cannot be read as the stored name, and the test expects this to
    // surface as a ClassCastException.
    preferences.edit().putInt("CriteoCachedIntegration", 3).commit()
    assertEquals(Integration.FALLBACK, IntegrationRegistry(preferences, IntegrationDetector()).readIntegration())

    // Both reads are expected to log their exception under the Criteo tag, in the order of the
    // reads.
    val reported = ShadowLog.getLogsForTag("Criteo").map { it.throwable?.javaClass }
    assertEquals(listOf(IllegalArgumentException::class.java, ClassCastException::class.java), reported)
  }

}

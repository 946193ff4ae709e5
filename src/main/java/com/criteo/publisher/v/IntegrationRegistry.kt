package com.criteo.publisher.v

import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import com.criteo.publisher.b0.ErrorLogger
import com.criteo.publisher.b0.SafeSharedPreferences

/**
 * Can remember a version of SSP mediation to provide its ID.
 */
internal class IntegrationRegistry(
        private val sharedPreferences: SharedPreferences,
        private val integrationDetector: IntegrationDetector
) {

    private val safeSharedPreferences = SafeSharedPreferences(sharedPreferences)

    fun getProfileId(): Int {
        return readIntegration().getProfileId()
    }

    /**
     * Stored by enum name, which readIntegration() parses back with valueOf. apply() writes
     * asynchronously.
     */
    fun register(integration: Integration) {
        sharedPreferences
                .edit()
                .putString(KEY_CACHED_INTEGRATION, integration.name)
                .apply()
    }

    @VisibleForTesting
    fun readIntegration(): Integration {
        // If an integration can be detected, we bypass the cached value.
        detectIntegration()?.let { return it }

        val cachedValue =
                safeSharedPreferences.getString(KEY_CACHED_INTEGRATION, Integration.FALLBACK.name)!!
        // A stored name that matches no enum constant is reported and replaced by FALLBACK.
        return try {
            Integration.valueOf(cachedValue)
        } catch (e: IllegalArgumentException) {
            ErrorLogger.logUnexpected(e)
            Integration.FALLBACK
        }
    }

    @SuppressWarnings("ReturnCount")
    private fun detectIntegration(): Integration? {
        // Both detectors are queried on every call, before the cached value is read.
        val moPubDetected = integrationDetector.isMoPubMediationPresent()
        val adMobDetected = integrationDetector.isAdMobMediationPresent()

        // Mediation SDKs should not be included together
        if (moPubDetected && adMobDetected) {
            return Integration.FALLBACK
        }

        if (moPubDetected) {
            return Integration.MOPUB_MEDIATION
        }

        if (adMobDetected) {
            return Integration.ADMOB_MEDIATION
        }

        // Null tells readIntegration() to use the cached integration instead.
        return null
    }

    private companion object {
        const val KEY_CACHED_INTEGRATION = "CriteoCachedIntegration"
    }

}

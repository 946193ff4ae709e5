package com.criteo.publisher.v

import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import com.criteo.publisher.b0.p
import com.criteo.publisher.b0.r

/**
 * Can remember a version of SSP mediation to provide its ID.
 */
internal class c(
        private val sharedPreferences: SharedPreferences,
        private val integrationDetector: b
) {

    private val safeSharedPreferences = r(sharedPreferences)

    fun b(): Int {
        return c().a()
    }

    /**
     * Stored by enum name, which c() parses back with valueOf. apply() writes asynchronously.
     */
    fun a(integration: a_2) {
        sharedPreferences
                .edit()
                .putString(KEY_CACHED_INTEGRATION, integration.name)
                .apply()
    }

    @VisibleForTesting
    fun c(): a_2 {
        // If an integration can be detected, we bypass the cached value.
        a()?.let { return it }

        val cachedValue =
                safeSharedPreferences.a(KEY_CACHED_INTEGRATION, a_2.FALLBACK.name)!!
        // A stored name that matches no enum constant is reported and replaced by FALLBACK.
        return try {
            a_2.valueOf(cachedValue)
        } catch (e: IllegalArgumentException) {
            p.a(e)
            a_2.FALLBACK
        }
    }

    @SuppressWarnings("ReturnCount")
    private fun a(): a_2? {
        // Both detectors are queried on every call, before the cached value is read.
        val moPubDetected = integrationDetector.b()
        val adMobDetected = integrationDetector.a()

        // Mediation SDKs should not be included together
        if (moPubDetected && adMobDetected) {
            return a_2.FALLBACK
        }

        if (moPubDetected) {
            return a_2.MOPUB_MEDIATION
        }

        if (adMobDetected) {
            return a_2.ADMOB_MEDIATION
        }

        // Null tells c() to use the cached integration instead.
        return null
    }

    private companion object {
        const val KEY_CACHED_INTEGRATION = "CriteoCachedIntegration"
    }

}

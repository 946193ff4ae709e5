package com.criteo.publisher.v

/**
 * The ways an app integrates this SDK, each sent to the server as its profile id.
 */
internal enum class Integration(private val profileId: Int) {
  FALLBACK(1),
  MOPUB_MEDIATION(2),
  ADMOB_MEDIATION(3);

  fun getProfileId(): Int = profileId
}

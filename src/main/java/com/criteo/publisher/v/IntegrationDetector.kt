package com.criteo.publisher.v

/**
 * Detects a mediation SDK by whether its adapter to this SDK is on the class path.
 */
internal open class IntegrationDetector {

  /** AdMob mediation's adapter is present. */
  open fun isAdMobMediationPresent(): Boolean = isClassPresent("com.google.ads.mediation.criteo.CriteoAdapter")

  /** MoPub mediation's adapter is present. */
  open fun isMoPubMediationPresent(): Boolean = isClassPresent("com.criteo.mediation.mopub.CriteoBaseAdapter")

  private fun isClassPresent(name: String): Boolean {
    return try {
      Class.forName(name, false, IntegrationDetector::class.java.classLoader)
      true
    } catch (e: ClassNotFoundException) {
      false
    } catch (e: LinkageError) {
      false
    }
  }

}

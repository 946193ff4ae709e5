package com.criteo.publisher.b0

import android.content.SharedPreferences

/**
 * Reads SharedPreferences without throwing when a key holds a value of another type.
 */
internal class SafeSharedPreferences(private val sharedPreferences: SharedPreferences) {

  fun getString(key: String, defaultValue: String?): String? {
    return try {
      sharedPreferences.getString(key, defaultValue)
    } catch (e: ClassCastException) {
      ErrorLogger.logUnexpected(e)
      defaultValue
    }
  }

}

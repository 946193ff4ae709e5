package com.criteo.publisher.b0

import android.util.Log

/**
 * Reports errors that the SDK recovers from but did not expect.
 */
object ErrorLogger {

    @JvmStatic
    fun logUnexpected(throwable: Throwable) {
        Log.e("Criteo", "Unexpected error", throwable)
    }

}

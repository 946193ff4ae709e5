/*
 * Null-tolerant helpers: equality by ==, and o1 unless null, else o2.
 */
package com.criteo.publisher.b0

object ObjectUtils {

    @JvmStatic
    fun equals(o1: Any?, o2: Any?): Boolean {
        return o1 == o2
    }

    @JvmStatic
    fun <T> getOrElse(o1: T?, o2: T?): T? {
        return o1 ?: o2
    }

}

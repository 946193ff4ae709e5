package com.criteo.publisher.b0

object o {

    @JvmStatic
    fun a(o1: Any?, o2: Any?): Boolean {
        return o1 == o2
    }

    @JvmStatic
    fun <T> b(o1: T?, o2: T?): T? {
        return o1 ?: o2
    }

}

package com.criteo.publisher.s

import java.util.concurrent.atomic.AtomicBoolean

internal abstract class a_2 {

  /**
   * Opens a resource and executes the given block. The resource is released if the block throws.
   */
  fun a(resourceHandler: (a_3) -> Unit) {
    val handle = a_3()

    try {
      resourceHandler(handle)
    } catch (e: Throwable) {
      // Released here only on failure. On success the handle stays open for the handler to
      // release.
      handle.a()
      throw e
    }
  }

  protected abstract fun a()

  protected abstract fun b()

  inner class a_3 {
    private val a = AtomicBoolean(false)

    // Acquires on construction, so each handle pairs one a() with at most one b().
    init {
      this@a_2.a()
    }

    fun a() {
      // The flag makes release idempotent, so b() runs at most once per handle.
      if (a.compareAndSet(false, true)) {
        b()
      }
    }
  }

}

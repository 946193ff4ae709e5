package com.criteo.publisher.s

import java.util.concurrent.atomic.AtomicBoolean

internal abstract class ManagedResource {

  /**
   * Opens a resource and executes the given block. The resource is released if the block throws.
   */
  fun runWithHandle(resourceHandler: (Handle) -> Unit) {
    val handle = Handle()

    try {
      resourceHandler(handle)
    } catch (e: Throwable) {
      // Released here only on failure. On success the handle stays open for the handler to
      // release.
      handle.release()
      throw e
    }
  }

  protected abstract fun acquire()

  protected abstract fun release()

  inner class Handle {
    private val released = AtomicBoolean(false)

    // Acquires on construction, so each handle pairs one acquire() with at most one release().
    init {
      this@ManagedResource.acquire()
    }

    fun release() {
      // The flag makes release idempotent, so the resource's release() runs at most once per
      // handle.
      if (released.compareAndSet(false, true)) {
        this@ManagedResource.release()
      }
    }
  }

}

/*
 * Checks, through a resource that counts its acquire and release calls, that runWithHandle
 * acquires once per run, releases the handle of a block that throws and lets that exception
 * through, and counts a handle released twice only once. It also checks ObjectUtils equality and
 * null fallback.
 */
package com.criteo.publisher

import com.criteo.publisher.b0.ObjectUtils
import com.criteo.publisher.s.ManagedResource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class HelpersTest {
  private class CountingResource : ManagedResource() {
    var acquired = 0
    var released = 0

    override fun acquire() {
      acquired++
    }

    override fun release() {
      released++
    }
  }

  @Test
  fun throwingBlockReleasesHandleOnceAndThrowGoesOn() {
    val resource = CountingResource()
    val error = IllegalStateException("block failed")
    var handle: ManagedResource.Handle? = null
    try {
      resource.runWithHandle {
        handle = it
        throw error
      }
      fail()
    } catch (e: IllegalStateException) {
      assertSame(error, e)
    }
    assertEquals(1, resource.acquired)
    assertEquals(1, resource.released)

    // Releasing the kept handle after the run has ended must not count again, so released stays 1.
    handle!!.release()
    assertEquals(1, resource.released)
  }

  @Test
  fun blockReleasesItsHandleAtMostOnce() {
    val resource = CountingResource()
    resource.runWithHandle {
      it.release()
      it.release()
    }
    // An empty block that returns normally is expected to add an acquire but no release, giving
    // totals of 2 and 1.
    resource.runWithHandle { }
    assertEquals(2, resource.acquired)
    assertEquals(1, resource.released)
  }

  @Test
  fun equalityAndNullCoalescing() {
    assertTrue(ObjectUtils.equals(null, null))
    // StringBuilder yields a distinct String instance, so this checks equality of content, not
    // identity.
    assertTrue(ObjectUtils.equals("id", StringBuilder("id").toString()))
    assertFalse(ObjectUtils.equals("id", null))
    assertEquals("first", ObjectUtils.getOrElse("first", "second"))
    assertEquals("second", ObjectUtils.getOrElse(null, "second"))
    assertNull(ObjectUtils.getOrElse<String>(null, null))
  }
}

package com.criteo.publisher

import com.criteo.publisher.b0.o
import com.criteo.publisher.s.a_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class HelpersTest {
  private class CountingResource : a_2() {
    var acquired = 0
    var released = 0

    override fun a() {
      acquired++
    }

    override fun b() {
      released++
    }
  }

  @Test
  fun throwingBlockReleasesHandleOnceAndThrowGoesOn() {
    val resource = CountingResource()
    val error = IllegalStateException("block failed")
    var handle: a_2.a_3? = null
    try {
      resource.a {
        handle = it
        throw error
      }
      fail()
    } catch (e: IllegalStateException) {
      assertSame(error, e)
    }
    assertEquals(1, resource.acquired)
    assertEquals(1, resource.released)

    handle!!.a()
    assertEquals(1, resource.released)
  }

  @Test
  fun blockReleasesItsHandleAtMostOnce() {
    val resource = CountingResource()
    resource.a {
      it.a()
      it.a()
    }
    resource.a { }
    assertEquals(2, resource.acquired)
    assertEquals(1, resource.released)
  }

  @Test
  fun equalityAndNullCoalescing() {
    assertTrue(o.a(null, null))
    assertTrue(o.a("id", StringBuilder("id").toString()))
    assertFalse(o.a("id", null))
    assertEquals("first", o.b("first", "second"))
    assertEquals("second", o.b(null, "second"))
    assertNull(o.b<String>(null, null))
  }
}

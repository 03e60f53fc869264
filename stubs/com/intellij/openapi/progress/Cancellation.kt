// Stand-in for the IDE host's cancellation helpers: the stand-in host cancels no running action, so a
// non-cancelable section has nothing to hold back.
package com.intellij.openapi.progress

object Cancellation {
  @JvmStatic
  fun withNonCancelableSection(): AutoCloseable = AutoCloseable { }
}
